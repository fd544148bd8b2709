/*
 * Tests the avalanche screen against a StandIn server running on a private copy of the stubs data,
 * which tests may rewrite. The east part loads a bulletin web page whose URL names today's region
 * when a bulletin covers it. The west part parses an XML bulletin into rating rows, text, date and
 * source, and shows an outdated date in red. The last test starts with the server down and checks
 * that the error panel's button reloads once the server is back. Every test must assign standIn,
 * because the @After method stops it without a null check.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.zenvavo.schischulearlberg.Await;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.StandIn;
import org.zenvavo.schischulearlberg.Start;
import org.zenvavo.schischulearlberg.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class AvalancheActivityTest {

	/**
	 * Filled with the date, then either a region suffix or nothing.
	 */
	private static final String EAST = "https://lawinen.school.example/bulletin/%s?lang=de%s";

	private StandIn standIn;

	@After
	public void stopStandIn() throws Exception {
		standIn.stop();
	}

	/** West's bulletin with the given date, the rest as in stubs/data. */
	private StandIn serveWest(String date) throws Exception {
		// A copy, so that rewriting the date leaves stubs/data untouched.
		Path data = StandIn.copyOfData();
		Path west = data.resolve("avalanche/west.xml");
		// Every yyyy-mm-dd date in the file is replaced, so all of them become the given date.
		Files.writeString(west, Files.readString(west).replaceAll("\\d{4}-\\d\\d-\\d\\d", date));
		return StandIn.start(data, 0);
	}

	private static ShadowWebView east(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.activity_avalanche_webview));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eastLoadsTheBulletinPageOfTodaysRegion() throws Exception {
		// Served from a copy because the test later overwrites the east bulletins file.
		standIn = StandIn.start(StandIn.copyOfData(), 0);
		Activity home = Start.launch();
		// Opened through the home screen's tab, so that the activity gets the intent that tab
		// starts.
		home.findViewById(R.id.view_tabbar_lawinen).performClick();
		Activity activity = Robolectric.buildActivity(AvalancheActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ShadowWebView webView = east(activity);
		// The URL is set only after a background load, so the test waits for it.
		Await.until(() -> webView.getLastLoadedUrl() != null);
		String today = DateUtils.getToday();
		// The region id appears both as a query parameter and as the fragment.
		assertEquals(String.format(EAST, today, "&region=a3e5arl-berg-east#a3e5arl-berg-east"),
				webView.getLastLoadedUrl());
		View error = activity.findViewById(R.id.view_loading_error);
		WebView web = activity.findViewById(R.id.activity_avalanche_webview);
		// A failed load passed with false leaves the error hidden, while the one passed with true
		// shows it.
		LivecamsActivityTest.failLoad(webView.getWebViewClient(), web, false); // an image on the page
		assertEquals(View.GONE, error.getVisibility());
		LivecamsActivityTest.failLoad(webView.getWebViewClient(), web, true);
		assertEquals(View.VISIBLE, error.getVisibility());

		// no bulletin of today covers AT-07-01: refresh loads the page without a region
		Files.writeString(standIn.data.resolve("avalanche/east/bulletins"), "[{\"id\": \"x\", \"regions\": [\"AT-07-02\"]}]");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// Waits until the new URL, without any region, has replaced the old one.
		Await.until(() -> !webView.getLastLoadedUrl().contains("region"));
		assertEquals(String.format(EAST, today, ""), webView.getLastLoadedUrl());
	}

	@Test
	public void westShowsTodaysRatingsTextsDateAndSource() throws Exception {
		// Dated today, so the date shows without the warning.
		standIn = serveWest(DateUtils.getToday());
		Activity activity = Robolectric.buildActivity(AvalancheActivity.class).setup().get();
		activity.findViewById(R.id.button_arlberg_west).performClick();
		ViewGroup ratings = activity.findViewById(R.id.activity_avalange_dangerlevel);
		// Rows are added only after the background parse.
		Await.until(() -> ratings.getChildCount() > 0);

		// Each row's text pairs with the icon at the same index, in bulletin order.
		String[] rows = { "Morning, from 1800 m to 2400 m", "06:00 to 10:00, below 1800 m", "10:00 to 12:00",
				"Afternoon, above 2000 m" };
		int[] icons = { R.drawable.warning_level_2, R.drawable.warning_level_1, R.drawable.warning_level_4,
				R.drawable.warning_level_3 };
		assertEquals(rows.length, ratings.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			View row = ratings.getChildAt(i);
			assertEquals(rows[i], ((TextView) row.findViewById(R.id.list_item_dangerrating_level)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.list_item_dangerrating_image))
					.getDrawable()).getCreatedFromResId());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_avalanche_content_west).getVisibility());
		assertEquals("Arlberg West: Lech / Zürs / Warth", text(activity, R.id.activity_avalange_region));
		for (String part : new String[] { "Considerable avalanche", "Wind slabs", "Fresh snow", "north-westerly", "Next update" }) {
			assertTrue(part, text(activity, R.id.activity_avalange_text).contains(part));
		}
		TextView date = activity.findViewById(R.id.activity_avalange_date);
		// The expected date uses the default locale's day name, matching the screen.
		assertEquals("Report of " + new SimpleDateFormat("EEEE, dd.MM.yyyy").format(new Date()), date.getText().toString());
		// Black marks a current report, in contrast with the red of an old one.
		assertEquals(Color.BLACK, date.getCurrentTextColor());
		assertEquals("Source: Avalanche warning service Vorarlberg", text(activity, R.id.activity_avalange_source));
		assertEquals("https://lawinen.school.example/vorarlberg", text(activity, R.id.activity_avalange_source_link));
	}

	@Test
	public void westWarnsInRedOfAnOldBulletin() throws Exception {
		// Any fixed past date makes the bulletin outdated.
		standIn = serveWest("2020-01-15");
		Activity activity = Robolectric.buildActivity(AvalancheActivity.class).setup().get();
		activity.findViewById(R.id.button_arlberg_west).performClick();
		TextView date = activity.findViewById(R.id.activity_avalange_date);
		// The date text is set only after the load, so waiting on its length avoids reading it
		// empty.
		Await.until(() -> date.length() > 0);
		assertEquals("Not today's report! Report of Wednesday, 15.01.2020", date.getText().toString());
		assertEquals(activity.getColor(R.color.error_red), date.getCurrentTextColor());
	}

	@Test
	public void errorPanelWhileTheServerIsDownRetryLoadsOnceItIsBack() throws Exception {
		// Started and then stopped at once, so that nothing answers; restart() later brings the
		// same data back on the same port.
		standIn = StandIn.start(StandIn.copyOfData(), 0);
		standIn.stop();
		Activity activity = Robolectric.buildActivity(AvalancheActivity.class).setup().get();
		View panel = activity.findViewById(R.id.loadingpanel);
		TextView error = activity.findViewById(R.id.view_loading_error);
		Await.until(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(error.getText().toString().startsWith("No connection"));

		// The field is reassigned so that the @After method stops the new process.
		standIn = standIn.restart();
		((ViewGroup) activity.findViewById(R.id.view_loading_container_button)).getChildAt(0).performClick();
		// Done once the east page has loaded and the panel has gone.
		Await.until(() -> east(activity).getLastLoadedUrl() != null && panel.getVisibility() != View.VISIBLE);
		assertTrue(east(activity).getLastLoadedUrl().contains("&region=a3e5arl-berg-east"));
	}
}
