/*
 * Shows one web page full screen under a title bar. Callers build the launch Intent with
 * createIntent, which stores the title and a language-adjusted URL as extras. onCreate reads those
 * extras back, styles the WebView and loads the URL.
 */
package org.zenvavo.schischulearlberg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.utils.LanguageUtils;

public class WebActivity extends AbstractTabActivity {

	/**
	 * Extra keys shared by createIntent and onCreate, so both must use the same strings.
	 */
	private static final String WEBVIEW_URL = "url";
	private static final String ACTIVITY_TITLE = "title";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		WebView webView = findViewById(R.id.activity_web_webview);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		// setLayerType is only available from Honeycomb, so earlier versions render the page
		// without a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webView.setVerticalFadingEdgeEnabled(true);
		webView.setFadingEdgeLength(getResources().getDimensionPixelSize(
				R.dimen.fading_edge_height));

		String title = getIntent().getStringExtra(ACTIVITY_TITLE);
		String url = getIntent().getStringExtra(WEBVIEW_URL);

		// set the customized title for the activity
		getSupportActionBar().setTitle(title);

		// set page content
		webView.loadUrl(url);
	}

	public static Intent createIntent(Activity activity, String title, String url) {

		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra(ACTIVITY_TITLE, title);
		// The URL passes through LanguageUtils.langify for this activity before it is stored, so
		// onCreate loads it unchanged.
		intent.putExtra(WEBVIEW_URL, LanguageUtils.langify(activity, url));

		return intent;
	}
}
