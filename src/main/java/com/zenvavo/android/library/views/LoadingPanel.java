/*
 * Overlays a panel that shows either a progress bar with optional loading text, or an error
 * message with one action button. Settings come from XML attributes or from a
 * LoadingPanelConfiguration, and init inflates the content, looks up its children and adds the
 * button once per instance. startLoading, stopLoading and setError then switch which children are
 * visible and keep the isLoading flag in step, synchronized on the panel. The button runs the
 * caller's listener or, by default, hides the panel through stopLoading.
 */
package com.zenvavo.android.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavo.android.library.R;

/**
 * View capable of displaying loading progress bar and error info with retry button in it.
 *
 */
public class LoadingPanel extends FrameLayout {

    /**
     * Resource ids here use 0 for "not set", which makes init skip that style or background. Being
     * a non-static inner class, an instance needs an enclosing panel, as in panel.new
     * LoadingPanelConfiguration().
     */
    public class LoadingPanelConfiguration {

        public int backgroundRes;
        public int buttonTextStyle;
        public int buttonLayoutRes;
        public int textviewErrorStyle;
        public int textviewLoadingStyle;
        public int defaultButtonRetryTextRes;
        public int defaultButtonCancelTextRes;
        public int defaultErrorTextRes;
        /**
         * When true, init installs an empty click listener, so the panel consumes taps instead of
         * passing them to views behind it.
         */
        public boolean catchClicks;
        /**
         * Holds a pixel size or a layout constant from getLayoutDimension, such as MATCH_PARENT
         * (-1). Only 0 keeps the width of the inflated layout.
         */
        public int width;

    }

    private ProgressBar viewProgress;
    private TextView textviewError;
    private TextView textviewLoading;
    private TextView button;

    /**
     * Stored by setRetryListener and read only by the one-argument setError.
     */
    private OnClickListener legacyListener;

    /**
     * Set by startLoading and cleared by stopLoading and setError.
     */
    private boolean isLoading = false;
    private LoadingPanelConfiguration configuration;

    /**
     * Attributes missing from both the XML and the default style read as 0, except catchClicks,
     * which defaults to true.
     */
    public LoadingPanel(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        LoadingPanelConfiguration configuration = new LoadingPanelConfiguration();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingPanel, defStyle, 0);
        configuration.backgroundRes = a.getResourceId(R.styleable.LoadingPanel_loadingpanelBackgroundRes, 0);
        configuration.buttonTextStyle = a.getResourceId(R.styleable.LoadingPanel_loadingpanelButtonTextStyle, 0);
        configuration.buttonLayoutRes = a.getResourceId(R.styleable.LoadingPanel_loadingpanelButtonLayoutRes, 0);
        configuration.textviewErrorStyle = a.getResourceId(R.styleable.LoadingPanel_loadingpanelErrorTextStyle, 0);
        configuration.textviewLoadingStyle = a.getResourceId(R.styleable.LoadingPanel_loadingpanelLoadingTextStyle, 0);
        configuration.defaultButtonRetryTextRes = a.getResourceId(R.styleable.LoadingPanel_loadingpanelDefaultButtonRetryTextRes, 0);
        configuration.defaultButtonCancelTextRes = a.getResourceId(R.styleable.LoadingPanel_loadingpanelDefaultButtonCancelTextRes, 0);
        configuration.defaultErrorTextRes = a.getResourceId(R.styleable.LoadingPanel_loadingpanelDefaultErrorTextRes, 0);
        configuration.catchClicks = a.getBoolean(R.styleable.LoadingPanel_loadingpanelCatchClicks, true);
        configuration.width = a.getLayoutDimension(R.styleable.LoadingPanel_loadingpanelWidth, 0);
        // The TypedArray is recycled as soon as every value has been copied into the
        // configuration.
        a.recycle();

        init(configuration);
    }

    /**
     * Uses the given configuration as is, with no attribute lookup.
     */
    public LoadingPanel(Context context, LoadingPanelConfiguration configuration) {

        super(context);

        init(configuration);

    }

    public LoadingPanel(Context context, AttributeSet attrs) {

        // Passes the theme attribute loadingPanelStyle as the default style, so a theme can supply
        // every panel attribute.
        this(context, attrs, R.attr.loadingPanelStyle);

    }

    /**
     * The configuration field must be set before inflateButton, which reads it.
     */
    private void init(LoadingPanelConfiguration configuration) {

        this.configuration = configuration;

        //disable all clicks under pop-up
        if (configuration.catchClicks) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        //inflate content over this view
        View loadingPanelView = LayoutInflater.from(getContext()).inflate(R.layout.view_loadingpanel, this, false);

        if (configuration.width != 0) {
            // The inflated view already has layout params from this FrameLayout, so only its width
            // is replaced.
            loadingPanelView.getLayoutParams().width = configuration.width;
        }
        // The content must be added before the findViewById lookups and inflateButton, because
        // they search this panel's children.
        addView(loadingPanelView);

        //get views so they can be populated later
        textviewError = findViewById(R.id.view_loading_error);
        viewProgress = findViewById(R.id.view_loading_progressbar);
        textviewLoading = findViewById(R.id.view_loading_text);

        //hidden until loading or an error is shown
        setVisibility(View.INVISIBLE);

        //inflate button with given layout and apply style
        inflateButton();

        // The background goes on the inflated content, not on the panel itself.
        if (configuration.backgroundRes != 0) {
            loadingPanelView.setBackgroundResource(configuration.backgroundRes);
        }

        if (configuration.textviewErrorStyle != 0) {
            textviewError.setTextAppearance(getContext(), configuration.textviewErrorStyle);
        }

        if (configuration.textviewLoadingStyle != 0) {
            textviewLoading.setTextAppearance(getContext(), configuration.textviewLoadingStyle);
        }

    }

    /**
     * A custom button layout must have a TextView as its root, or the cast throws
     * ClassCastException. Inflating against the container without attaching gives the button that
     * container's layout params before addView.
     */
    private void inflateButton() {

        ViewGroup vg = findViewById(R.id.view_loading_container_button);

        if (configuration.buttonLayoutRes != 0) {
            button = (TextView) LayoutInflater.from(getContext()).inflate(configuration.buttonLayoutRes, vg, false);
        } else {
            button = new Button(getContext());
        }

        if (configuration.buttonTextStyle != 0) {
            button.setTextAppearance(getContext(), configuration.buttonTextStyle);
        }

        vg.addView(button);

    }

    /**
     * Overrides only the two text views; the button keeps its own colour.
     */
    public void setTextColor(int color) {
        textviewError.setTextColor(color);
        textviewLoading.setTextColor(color);
    }

    /**
     * With no text resource, the loading text is hidden.
     */
    public void startLoading() {
        startLoading(0);
    }

    /**
     * If no retry listener was set, the button shows the cancel text and closes the panel.
     */
    public void setError(Spanned error) {
        setError(error, null, legacyListener);
    }

    public void setRetryListener(OnClickListener l) {
        legacyListener = l;
    }

    /**
     * Shows the loading text without touching the other children; a later startLoading(0) hides it
     * again.
     */
    public void setLoadingText(String message){
        textviewLoading.setVisibility(View.VISIBLE);
        textviewLoading.setText(message);
    }

    public void setLoadingText(int resid){
        textviewLoading.setVisibility(View.VISIBLE);
        textviewLoading.setText(resid);
    }

    public void setLoadingText(Spanned message){
        textviewLoading.setVisibility(View.VISIBLE);
        textviewLoading.setText(message);
    }

    /**
     * A non-zero resId shows that string under the progress bar.
     */
    public synchronized void startLoading(int resId) {

        isLoading = true;

        setVisibility(View.VISIBLE);
        button.setVisibility(View.GONE);
        textviewError.setVisibility(View.GONE);
        viewProgress.setVisibility(View.VISIBLE);

        if (resId != 0) {
            textviewLoading.setVisibility(View.VISIBLE);
            textviewLoading.setText(resId);
        } else {
            textviewLoading.setVisibility(View.GONE);
        }
    }

    public synchronized void stopLoading() {
        isLoading = false;
        // INVISIBLE keeps the panel's space in the layout while hiding it.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Button text rule: if both buttonText and onClickRetry are null, it uses the cancel text; if
     * only the text is null, it uses the retry text; otherwise the given text is used. A given
     * text with a null listener still closes the panel on click.
     */
    public synchronized void setError(Spanned error, String buttonText, OnClickListener onClickRetry) {

        if (buttonText == null && onClickRetry == null) {
            buttonText = getResources().getString(configuration.defaultButtonCancelTextRes);
        } else if (buttonText == null) {
            buttonText = getResources().getString(configuration.defaultButtonRetryTextRes);
        }

        button.setText(buttonText);

        if (error == null) {
            // A missing error falls back to the default error string, parsed as HTML.
            error = Html.fromHtml(getResources().getString(configuration.defaultErrorTextRes));
        }

        isLoading = false;

        setVisibility(View.VISIBLE);
        viewProgress.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        textviewError.setVisibility(View.VISIBLE);
        textviewLoading.setVisibility(View.GONE);
        textviewError.setText(error);

        OnClickListener onClickRetryFixed = onClickRetry;
        if (onClickRetry == null) {
            // Without a retry listener, the button just hides the panel.
            onClickRetryFixed = new DefaultCloseListener();
        }

        button.setOnClickListener(onClickRetryFixed);

        // Requests a layout so the panel is measured again with the error content shown.
        requestLayout();

    }

    public synchronized boolean isLoading() {
        return isLoading;
    }

    /**
     * As an inner class, it calls stopLoading on the panel that created it.
     */
    private class DefaultCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            stopLoading();
        }
    }

}
