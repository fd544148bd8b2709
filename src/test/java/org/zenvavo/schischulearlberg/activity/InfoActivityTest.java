/*
 * Checks the info screen that opens from the home tab bar. It checks each list row's target: the
 * course list, a questionnaire in a custom tab, four bundled HTML pages, and a video link. Asset
 * paths and shop and questionnaire links change with the device language. The opening-hours list
 * shows the info points and starts nothing when a row is tapped. `info`, `row` and `page` chain
 * together: tap, then take the started intent, then build the activity from that intent and
 * inspect it.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.zenvavo.schischulearlberg.Start.open;
import static org.zenvavo.schischulearlberg.activity.MainActivityTest.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.Start;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	/**
	 * Taps the info tab on the home activity and builds the activity from the intent that tap
	 * started, via Start.open.
	 */
	static Activity info(Activity home) throws Exception {
		home.findViewById(R.id.view_tabbar_info).performClick();
		return open(next(home));
	}

	/** Taps the row; the intent it starts. */
	static Intent row(Activity screen, int position) {
		// The list must use the platform id android.R.id.list, otherwise findViewById returns null
		// and the click throws.
		ListView list = screen.findViewById(android.R.id.list);
		// A fresh row view is made for the click (no recycled view), and the position also serves
		// as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(screen);
	}

	/** The web page started shows the title and loads the asset page at path. */
	static void page(Intent started, String title, String path) throws Exception {
		Activity web = open(started);
		assertEquals(title, ((AppCompatActivity) web).getSupportActionBar().getTitle());
		WebView view = web.findViewById(R.id.activity_web_webview);
		// The shadow WebView records the last URL handed to loadUrl, so this checks the path
		// without rendering anything.
		assertEquals("file:///android_asset/" + path, shadowOf(view).getLastLoadedUrl());
		// Opening the asset throws if the file is absent, so a URL that points at a missing page
		// fails the test too.
		web.getAssets().open(path).close();
	}

	@Test
	public void infoRowsOpenCoursesQuestionnairePagesAndVideo() throws Exception {
		Activity info = info(Start.launch());
		// Row 0 starts CourseActivity inside the app, so only the target class is compared, not a
		// string built by `str`.
		assertEquals(CourseActivity.class.getName(), row(info, 0).getComponent().getClassName());
		assertEquals(Intent.ACTION_VIEW + " https://fm.school.example/fmi/webd/WebClient?script=start_nav&$layout="
				+ "fragebogenEN (tab)", str(row(info, 1)));
		page(row(info, 2), "FIS rules", "en.lproj/fis-regeln.html");
		page(row(info, 3), "Contact", "en.lproj/kontakt.html");
		page(row(info, 4), "Imprint", "en.lproj/impressum.html");
		page(row(info, 5), "Terms and conditions", "en.lproj/agb.html");
		assertEquals(Intent.ACTION_VIEW + " http://www.youtube.com/watch?v=R27qbFe0oQU", str(row(info, 6)));
	}

	@Test
	@Config(qualifiers = "de")
	public void germanDeviceGetsGermanShopQuestionnaireAndPages() throws Exception {
		Activity home = Start.launch();
		assertTrue(tap(home, R.id.activity_main_cart_button).endsWith("___store=shop_de (tab)"));
		Activity info = info(home);
		// With the "de" qualifier the questionnaire layout suffix switches from the EN to the DE
		// variant.
		assertTrue(str(row(info, 1)).endsWith("layout=fragebogenDE (tab)"));
		page(row(info, 2), "FIS rules", "de.lproj/fis-regeln.html");
	}

	@Test
	public void openingHoursListsTheInfoPointsAndIgnoresTaps() {
		Activity hours = Robolectric.buildActivity(OpeningHoursActivity.class).setup().get();
		ListView list = hours.findViewById(android.R.id.list);
		String[] points = hours.getResources().getStringArray(R.array.activity_info_infopoints);
		assertEquals(points.length, list.getCount());
		for (int i = 0; i < points.length; i++) {
			assertEquals(points[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			// `row` returns null when the tap started no activity, which is how the test shows
			// that opening-hours rows ignore taps.
			assertNull(row(hours, i));
		}
	}
}
