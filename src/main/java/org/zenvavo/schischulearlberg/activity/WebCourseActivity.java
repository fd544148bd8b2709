/*
 * Shows a course web page with up to three buttons below it. createIntent packs the title, the
 * page URL and the optional price, profi, gallery and YouTube links into extras. onCreate reads
 * them into fields, hides each button whose link is missing, labels the rest and loads the page.
 * onClick then uses those same fields to open the price or profi page in WebActivity, the gallery
 * in PictureActivity, or the YouTube link in an outside viewer. The third button serves either the
 * gallery or the YouTube link, and the gallery wins when both are given.
 */
package org.zenvavo.schischulearlberg.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.utils.LanguageUtils;

public class WebCourseActivity extends AbstractTabActivity implements View.OnClickListener {

    public static final String WEBVIEW_URL = "url";
    public static final String PRICE_LINK = "pricelink";
    public static final String PROFI_LINK = "profilink";
    public static final String GALLERY_LINK = "gallerylink";
    public static final String YOUTUBE_LINK = "youtubelink";
    public static final String YOUTUBE_TEXT = "youtubetext";
    public static final String ACTIVITY_TITLE = "title";
    /**
     * Prefix that onClick puts before the gallery extra, so a gallery extra of "abc" opens the
     * folder "gallery/abc".
     */
    private static final String GALLERY_BASE_FOLDER = "gallery/";
    private String title;
    private String youtubeUrl;
    private String youtubeText;
    private String galleryUrl;
    private String profiUrl;
    private String priceUrl;
    private Button priceButton;
    private Button profiButton;
    private Button galleryButton;

    /**
     * The shorter overloads forward to the eight-argument version with null for each link not
     * given, and onCreate reads a null link as a hidden button.
     */
    public static Intent createIntent(Activity activity, String title, String url) {
        return createIntent(activity, title, url, null, null, null, null, null);
    }


    public static Intent createIntent(Activity activity, String title, String url, String priceLink) {
        return createIntent(activity, title, url, priceLink, null, null, null, null);
    }

    public static Intent createIntent(Activity activity, String title, String url, String priceLink,
                                      String profiLink) {
        return createIntent(activity, title, url, priceLink, profiLink, null, null, null);
    }

    public static Intent createIntent(Activity activity, String title, String url, String priceLink,
                                      String profiLink, String galleryLink) {

        return createIntent(activity, title, url, priceLink, profiLink, galleryLink, null, null);
    }


    /**
     * Only the page, price and profi links go through LanguageUtils.langify, while the gallery and
     * YouTube values are stored as given.
     */
    public static Intent createIntent(Activity activity, String title, String url, String priceLink,
                                      String profiLink, String galleryLink, String youtubeLink, String youtubeText) {
        Intent intent = new Intent(activity, WebCourseActivity.class);
        intent.putExtra(ACTIVITY_TITLE, title);
        intent.putExtra(WEBVIEW_URL, LanguageUtils.langify(activity, url));
        intent.putExtra(PRICE_LINK, LanguageUtils.langify(activity, priceLink));
        intent.putExtra(PROFI_LINK, LanguageUtils.langify(activity, profiLink));
        intent.putExtra(GALLERY_LINK, galleryLink);
        intent.putExtra(YOUTUBE_LINK, youtubeLink);
        intent.putExtra(YOUTUBE_TEXT, youtubeText);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseweb);

        WebView webView = findViewById(R.id.activity_courseweb_webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setVerticalFadingEdgeEnabled(true);

        title = getIntent().getStringExtra(ACTIVITY_TITLE);
        String url = getIntent().getStringExtra(WEBVIEW_URL);
        priceUrl = getIntent().getStringExtra(PRICE_LINK);
        profiUrl = getIntent().getStringExtra(PROFI_LINK);
        galleryUrl = getIntent().getStringExtra(GALLERY_LINK);

        // The third button is shown when a gallery link exists, or failing that when both a
        // YouTube link and a YouTube text exist. The YouTube extras are read only in the second
        // case, so youtubeText stays null whenever a gallery link is present.
        boolean hasButton = galleryUrl != null;
        // if there is no galleryUrl, we might find a youtube link and text instead
        if (!hasButton) {
            youtubeUrl = getIntent().getStringExtra(YOUTUBE_LINK);
            youtubeText = getIntent().getStringExtra(YOUTUBE_TEXT);
            hasButton = youtubeUrl != null && youtubeText != null;
        }

        // set the customized title for the activity
        getSupportActionBar().setTitle(title);

        priceButton = findViewById(R.id.activity_courseweb_price);
        profiButton = findViewById(R.id.activity_courseweb_profi);
        galleryButton = findViewById(R.id.activity_courseweb_gallery);
        galleryButton.setVisibility(hasButton ? View.VISIBLE : View.GONE);

        // hide price button, if no url is available
        if (priceUrl == null) {
            priceButton.setVisibility(View.GONE);
        } else {
            priceButton.setText(getString(R.string.activity_webcourse_button_courses_and_prices));
        }
        // hide profi button, if no url is available
        if (profiUrl == null) {
            profiButton.setVisibility(View.GONE);
        }

        // youtubeText picks the label here and the action in onClick, which keeps the two in step:
        // null means the gallery label with the title in quotes.
        if (youtubeText == null) {
            galleryButton.setText(getString(R.string.activity_webcourse_button_gallery, "\"" + title + "\""));
        } else {
            galleryButton.setText(youtubeText);
        }

        priceButton.setOnClickListener(this);
        profiButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        webView.loadUrl(url);
    }


    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the fields set in onCreate, and both price and
        // profi open WebActivity under the course title.
        if (view == priceButton) {
            Intent intent = WebActivity.createIntent(this, title, priceUrl);
            startActivity(intent);
        } else if (view == profiButton) {
            Intent intent = WebActivity.createIntent(this, title, profiUrl);
            startActivity(intent);
        } else if (view == galleryButton) {
            if (youtubeText == null) {

                Intent intent = PictureActivity.createIntent(this, title, GALLERY_BASE_FOLDER
                        + galleryUrl);
                startActivity(intent);
            } else {
                // Any exception from starting the view intent, such as no app being able to handle
                // the link, is caught, and the click then does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // can not open youtube link
                }
            }
        } else {
            // Clicks on any other view go to the parent class's handler.
            super.onClick(view);
        }
    }

}
