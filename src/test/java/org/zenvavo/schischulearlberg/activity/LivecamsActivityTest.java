/*
 * Covers the livecam web screen. It checks the first page load, the loading panel as page
 * callbacks arrive, and reading the page title through the JavaScript bridge. It also checks how
 * an image failure differs from a failure of the page itself, retry and refresh, and reopening the
 * cam that was saved last. The tests call the WebViewClient's methods and the bridge directly,
 * since the shadow WebView loads nothing by itself. A second test traces the title rule through
 * cases.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.Start;
import org.zenvavo.schischulearlberg.model.Constants;
import org.zenvavo.schischulearlberg.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class LivecamsActivityTest {

	/**
	 * The cam page the first test navigates to, expected later as the retry target and as the
	 * saved cam.
	 */
	private static final String CAM = "https://webtv.feratel.com/webtv/?cam=5692";

	@Before
	public void forgetPreferences() {
		// the singleton would keep the preferences (and saved cam) of an earlier test's application
		ReflectionHelpers.setStaticField(Preferences.class, "skiPreferences", null);
	}

	@Test
	public void loadsFollowsTitlesRetriesRefreshesAndReopensTheSavedCam() throws Exception {
		Activity home = Start.launch();
		home.findViewById(R.id.view_tabbar_livecams).performClick();
		LivecamsActivity cams = (LivecamsActivity) Robolectric.buildActivity(LivecamsActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		WebView web = cams.findViewById(R.id.livecams_web_view);
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		View panel = cams.getLoadingPanel();
		assertEquals(Constants.LIVECAMS_URL, shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, panel.getVisibility());

		// Returning false lets the WebView follow the link itself instead of the activity handling
		// it.
		assertFalse(client.shouldOverrideUrlLoading(web, CAM));
		client.onPageFinished(web, CAM);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		// When a page finishes, the activity loads a javascript: URL that hands the page markup to
		// the HtmlViewer bridge.
		assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HtmlViewer.showHTML("));
		assertEquals("Valluga", show(cams, "<title>Feratel - Valluga - Livecam</title>"));
		failLoad(client, web, false); // an image on the page
		assertEquals(View.INVISIBLE, panel.getVisibility());

		// This failure is marked as the main frame, so finishing then loads about:blank to clear
		// the failed page.
		failLoad(client, web, true);
		client.onPageFinished(web, CAM);
		assertEquals("about:blank", shadow.getLastLoadedUrl());
		// Clears the recorded URL, so that the next assertion can show that finishing the blank
		// page loads nothing further.
		ReflectionHelpers.setField(shadow, "lastUrl", null);
		client.onPageFinished(web, "about:blank"); // the blank page that cleared the view
		assertNull(shadow.getLastLoadedUrl());
		// After the blank page finishes, the error text is shown.
		assertTrue(((TextView) panel.findViewById(R.id.view_loading_error)).getText().toString()
				.startsWith("No connection"));
		((ViewGroup) panel.findViewById(R.id.view_loading_container_button)).getChildAt(0).performClick();
		// Retry reloads the cam that failed, not the start URL.
		assertEquals(CAM, shadow.getLastLoadedUrl());

		failLoad(client, web, true);
		shadowOf(cams).clickMenuItem(R.id.menu_refresh);
		assertEquals(CAM, shadow.getLastLoadedUrl());
		// A refresh shows the panel again until the next finish hides it.
		assertEquals(View.VISIBLE, panel.getVisibility());
		client.onPageFinished(web, CAM);
		assertEquals(View.INVISIBLE, panel.getVisibility());

		// Built without an intent, the activity still opens the saved cam and title, because the
		// preferences from this test are kept.
		LivecamsActivity again = Robolectric.buildActivity(LivecamsActivity.class).setup().get();
		assertEquals(CAM, shadowOf((WebView) again.findViewById(R.id.livecams_web_view)).getLastLoadedUrl());
		assertEquals("Valluga", again.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void titleIsThePartBetweenTheFirstTwoDashesElseTheDefault() throws Exception {
		LivecamsActivity cams = Robolectric.buildActivity(LivecamsActivity.class).setup().get();
		// Traced: "Arlberg - Livecam" has one dash and so gets the default; "-Rendl-" gives Rendl
		// with no spaces to trim; a head with no title gives the default.
		String[][] cases = { { "<title>Feratel - Galzig - Livecam - Arlberg</title>", "Galzig" },
				{ "<title>Arlberg - Livecam</title>", "Livecams" }, { "<title>-Rendl-</title>", "Rendl" },
				{ "<title>Livecam</title>", "Livecams" }, { "<title>A - Valluga - B</title>", "Valluga" },
				{ "", "Livecams" } };
		for (String[] c : cases) {
			// The markup is passed as the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], show(cams, c[0]));
		}
	}

	/** Tells the client that a request failed: the page itself, or an image or script on it. */
	static void failLoad(WebViewClient client, WebView web, boolean mainFrame) {
		// Every method except getUrl answers `mainFrame`, so isForMainFrame answers it too. A call
		// to any other method that does not return boolean would fail with a ClassCastException.
		WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(LivecamsActivityTest.class.getClassLoader(),
				new Class<?>[] { WebResourceRequest.class }, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(CAM) : mainFrame);
		client.onReceivedError(web, request, new WebResourceError() {
			@Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
			@Override public CharSequence getDescription() { return "Connection refused"; }
		});
	}

	/** Calls the bridge as the page's script does, with the page's markup. */
	private static String show(LivecamsActivity cams, String head) throws Exception {
		// The bridge object was registered under the name "HtmlViewer". Its class may not be
		// public, hence the reflective, accessible call.
		Object bridge = shadowOf((WebView) cams.findViewById(R.id.livecams_web_view)).getJavascriptInterface("HtmlViewer");
		Method showHtml = bridge.getClass().getMethod("showHTML", String.class);
		showHtml.setAccessible(true);
		showHtml.invoke(bridge, "<html><head>" + head + "</head><body></body></html>");
		// The title change is posted to the main looper, so it is run before the title is read.
		shadowOf(Looper.getMainLooper()).idle();
		return cams.getSupportActionBar().getTitle().toString();
	}
}
