package com.zenvavo.android.library;

public final class R
  {
    private R()
      {
      }

    public static final class styleable
      {

        public static final int[] LoadingPanel = new int[] { 2130903232, 2130903233, 2130903234, 2130903235,
                2130903236, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242 };
        public static final int LoadingPanel_loadingPanelStyle = 0;
        public static final int LoadingPanel_loadingpanelBackgroundRes = 1;
        public static final int LoadingPanel_loadingpanelButtonLayoutRes = 2;
        public static final int LoadingPanel_loadingpanelButtonTextStyle = 3;
        public static final int LoadingPanel_loadingpanelCatchClicks = 4;
        public static final int LoadingPanel_loadingpanelDefaultButtonCancelTextRes = 5;
        public static final int LoadingPanel_loadingpanelDefaultButtonRetryTextRes = 6;
        public static final int LoadingPanel_loadingpanelDefaultErrorTextRes = 7;
        public static final int LoadingPanel_loadingpanelErrorTextStyle = 8;
        public static final int LoadingPanel_loadingpanelLoadingTextStyle = 9;
        public static final int LoadingPanel_loadingpanelWidth = 10;
        public static final int[] PictureGallery = new int[] { 2130903199 };
        public static final int PictureGallery_imageArrayRes = 0;

        private styleable()
          {
          }
      }

    public static final class style
      {
        public static final int LoadingPanelStyle = 2131689633;

        private style()
          {
          }
      }

    public static final class string
      {
        public static final int dialog_enable_gps_message = 2131624014;
        public static final int dialog_enable_gps_no = 2131624015;
        public static final int dialog_enable_gps_title = 2131624016;
        public static final int dialog_enable_gps_yes = 2131624017;
        public static final int dialog_error_connection_error = 2131624018;
        public static final int dialog_error_no_internet_connection = 2131624019;
        public static final int dialog_error_ok = 2131624020;
        public static final int dialog_error_report = 2131624021;
        public static final int dialog_error_title = 2131624022;
        public static final int dialog_information_ok = 2131624023;
        public static final int dialog_information_title = 2131624024;
        public static final int dialog_progress_message = 2131624029;
        public static final int dialog_progress_title = 2131624030;
        public static final int dialog_uncaught_error_message = 2131624031;
        public static final int dialog_uncaught_error_title = 2131624032;
        public static final int dialog_update_message = 2131624033;
        public static final int dialog_update_message_urgent = 2131624034;
        public static final int dialog_update_title = 2131624035;
        public static final int error_activity_message = 2131624036;
        public static final int error_activity_sendbutton = 2131624037;
        public static final int error_activity_subject = 2131624038;
        public static final int hello = 2131624043;
        public static final int no = 2131624053;
        public static final int version_information = 2131624065;
        public static final int view_loadingpanel_default_cancel = 2131624083;
        public static final int view_loadingpanel_default_error = 2131624084;
        public static final int view_loadingpanel_default_loadingmessage = 2131624085;
        public static final int view_loadingpanel_default_retry = 2131624086;
        public static final int yes = 2131624092;

        private string()
          {
          }
      }

    public static final class layout
      {
        public static final int view_loadingpanel = 2131427403;

        private layout()
          {
          }
      }

    public static final class id
      {
        public static final int fill_parent = 2131230847;
        public static final int match_parent = 2131230899;
        public static final int view_loading_container_button = 2131230982;
        public static final int view_loading_error = 2131230983;
        public static final int view_loading_progressbar = 2131230984;
        public static final int view_loading_text = 2131230985;
        public static final int wrap_content = 2131230998;

        private id()
          {
          }
      }

    public static final class dimen
      {
        public static final int loading_panel_width = 2131099759;

        private dimen()
          {
          }
      }

    public static final class attr
      {
        public static final int imageArrayRes = 2130903199;
        public static final int loadingPanelStyle = 2130903232;
        public static final int loadingpanelBackgroundRes = 2130903233;
        public static final int loadingpanelButtonLayoutRes = 2130903234;
        public static final int loadingpanelButtonTextStyle = 2130903235;
        public static final int loadingpanelCatchClicks = 2130903236;
        public static final int loadingpanelDefaultButtonCancelTextRes = 2130903237;
        public static final int loadingpanelDefaultButtonRetryTextRes = 2130903238;
        public static final int loadingpanelDefaultErrorTextRes = 2130903239;
        public static final int loadingpanelErrorTextStyle = 2130903240;
        public static final int loadingpanelLoadingTextStyle = 2130903241;
        public static final int loadingpanelWidth = 2130903242;

        private attr()
          {
          }
      }
  }
