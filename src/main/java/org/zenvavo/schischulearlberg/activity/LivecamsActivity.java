/*
 * Shows a livecam page in a WebView and keeps the chosen camera across launches: the last URL
 * navigated to and the camera's name are stored in Preferences and read back in onCreate. The
 * WebViewClient tracks each navigation in currentUrl and turns a main-frame load error into an
 * error panel with a retry. After a successful load it injects JavaScript that hands the page
 * markup to LivecamsJavascriptInterface, which takes a name from the page title and posts it to
 * the action bar. The isSuccess flag ties these together: it is cleared on an error and reset
 * before every retry.
 */
package org.zenvavo.schischulearlberg.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.model.Constants;
import org.zenvavo.schischulearlberg.utils.Preferences;

public class LivecamsActivity extends AbstractTabActivity {
    private static final String HTML_TITLE_PATTERN = "<head><title>(.*?)</title>";
    private static final String HTML_OBJECT = "HtmlViewer";
    private WebView webView;
    private Preferences preferences;
    /**
     * Starts at the default camera URL and is replaced by the stored one in onCreate and by every
     * link followed; retry reloads whatever it holds.
     */
    private String currentUrl = Constants.LIVECAMS_URL;
    /**
     * False from a main-frame error until the next retry; onPageFinished reads it to tell a failed
     * load from a good one.
     */
    private boolean isSuccess = true;
    /**
     * Created with the activity on the main thread, so posted work runs there.
     */
    private Handler javascriptInterfaceHandler = new Handler();

    public LivecamsActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecams);
        webView = findViewById(R.id.livecams_web_view);
        preferences = Preferences.getInstance(this);

        if (preferences.hasSelectedLivecam()) {
            currentUrl = preferences.getSelectedLivecam();
            getSupportActionBar().setTitle(preferences.getSelectedLivecamName());
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The page script reaches the bridge as window.HtmlViewer, the name the injected call in
        // onPageFinished uses.
        webView.addJavascriptInterface(new LivecamsJavascriptInterface(this), HTML_OBJECT);
        webView.setWebViewClient(new LivecamsWebViewClient());

        getLoadingPanel().startLoading();
        webView.loadUrl(currentUrl);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fragment_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_refresh:
                getLoadingPanel().startLoading();
                // Reset first, because a flag left false by an earlier error would make the
                // reloaded page show the error panel again in onPageFinished.
                isSuccess = true;
                retry();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void clearWebView() {
        // Before JELLY_BEAN_MR2, clearView blanks the view; later versions load about:blank
        // instead, and onPageFinished has to skip that page's own finish event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.clearView();
        }
        else {
            webView.loadUrl("about:blank");
        }
    }

    @Override
    protected void retry() {
        webView.loadUrl(currentUrl);
    }

    private class LivecamsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Each followed link becomes the current and stored camera, so a retry or the next
            // launch returns to it; returning false lets the WebView load it itself.
            currentUrl = url;
            preferences.setSelectedLivecam(url);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed image or script leaves the page itself standing.
            if (!request.isForMainFrame()) {
                return;
            }
            isSuccess = false;
            handleError();
        }

        /**
         * Reached from onReceivedError and again from onPageFinished of the failed page, so for
         * one failure the view may be cleared and the panel shown twice.
         */
        private void handleError() {
            clearWebView();
            getLoadingPanel().stopLoading();
            getLoadingPanel().setError(Html.fromHtml(getString(R.string.activity_livecams_no_connection)),
                    getString(R.string.dialog_loaderror_retry), new View.OnClickListener() {
                public void onClick(View view) {
                    getLoadingPanel().stopLoading();
                    isSuccess = true;
                    retry();
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (!isSuccess) {
                // The blank page that clearWebView loads finishes too; handling it again would loop.
                if (!"about:blank".equals(url)) {
                    handleError();
                }
            }
            else {
                getLoadingPanel().stopLoading();
                // hands the page markup to the JavaScript interface to read the title
                LivecamsActivity.this.webView.loadUrl("javascript:window." + HTML_OBJECT +
                        ".showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }
    }

    private final class LivecamsJavascriptInterface {
        private Context context;

        LivecamsJavascriptInterface(final Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showHTML(final String html) {
            final String livecamTitle = extractLivecamTitle(html);
            setActionbarTitle(livecamTitle);
        }

        // takes the part of the page title between the first two '-' characters
        @NonNull
        private String extractLivecamTitle(final String html) {
            // The match needs <title> directly after <head>; any other markup between them leaves
            // the default title.
            final Pattern titlePattern = Pattern.compile(HTML_TITLE_PATTERN);
            final Matcher titleMatcher = titlePattern.matcher(html);
            String livecamTitle = context.getString(R.string.activity_livecams_title);

            if (titleMatcher.find()){
                final String pageTitle = titleMatcher.group(1);
                // Example: for the title Cam - North Peak - Live, the first '-' gives start index
                // 5 and the second '-' is at 17, so ' North Peak ' is trimmed to North Peak. With
                // no '-', indexOf gives -1 plus 1, which is 0, and no second '-' is found, so the
                // default title stays.
                final int indexOfFirstMinusCharacter = pageTitle.indexOf("-") + 1;
                final int indexOfSecondMinusCharacter = pageTitle.indexOf("-", indexOfFirstMinusCharacter);
                if (indexOfSecondMinusCharacter >= 0) {
                    livecamTitle = pageTitle.substring(indexOfFirstMinusCharacter, indexOfSecondMinusCharacter).trim();
                }
            }
            return livecamTitle;
        }

        // called on the JavaScript bridge thread, so the title is set on the UI thread
        private void setActionbarTitle(final String finalLivecamTitle) {
            // Stores the name even when it is the default title, replacing any earlier stored
            // name.
            preferences.setSelectedLivecamName(finalLivecamTitle);
            javascriptInterfaceHandler.post(new Runnable() {
                public void run() {
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setTitle(finalLivecamTitle);
                    }
                }
            });
        }
    }
}
