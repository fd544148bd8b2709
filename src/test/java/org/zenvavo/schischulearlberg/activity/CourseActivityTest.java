/*
 * Walks every row of the course list reached from the info screen and checks that each one opens
 * the expected English asset page. It also checks that the price, levels and gallery or video
 * buttons appear exactly where ROWS has an entry and start the right screens. A row with one entry
 * opens a plain page instead. The helpers row, info, page, next and str are imported from
 * InfoActivityTest and MainActivityTest. The second test builds course pages directly to check
 * which of gallery and video the gallery button serves.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.zenvavo.schischulearlberg.activity.InfoActivityTest.*;
import static org.zenvavo.schischulearlberg.Start.open;
import static org.zenvavo.schischulearlberg.activity.MainActivityTest.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.Start;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

	/** Per row: page, price, levels, gallery or video (* = language folder); one entry: a WebActivity page. */
	private static final String[][] ROWS = {
			{ "Ski/*/skikurse", "Ski/*/skikurse_preise", "Ski/*/skikurse_koennerstufen", "gallery/ski" },
			{ "Snowboard/*/snowboardkurse", "Snowboard/*/snowboardkurse_preise",
					"Snowboard/*/snowboardkurse_koennerstufen", "gallery/snowboard" },
			{ "Kids/*/kinderkurse", "Kids/*/kinderkurse_preise", "Kids/*/kinderkurse_koennerstufen", "gallery/kinder" },
			{ "Privatlehrer/*/privatlehrer", "Privatlehrer/*/privatlehrer_preise", null, null },
			{ "*/guiding-on-piste", null, null, null },
			{ "GuidingOffPiste/*/guiding-off-piste", "GuidingOffPiste/*/guiding-off-piste_preise",
					"GuidingOffPiste/*/powder-club_koennerstufen", "https://www.youtube.com/watch?v=2c7whhQacL8" },
			{ "Nordic/*/nordic_langlauf_telemark", null, null, "gallery/nordic" },
			{ "*/trends" }, { "*/no-handicap" } };

	/** The English page; fails unless it is in both language folders. */
	private static String en(Activity a, String page) throws Exception {
		// Opening the German file throws when it is missing; the English path is what the test
		// expects loaded.
		a.getAssets().open(page.replace("*", "de.lproj") + ".html").close();
		return page.replace("*", "en.lproj") + ".html";
	}

	/** Taps the button if shown; the intent it starts, else null. */
	private static Intent press(Activity page, int id, String label) {
		Button b = page.findViewById(id);
		// A hidden button is the absence case that ROWS' null entries expect.
		if (b.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The label is checked before tapping, so a wrong button fails here.
		assertEquals(label, b.getText().toString());
		b.performClick();
		return next(page);
	}

	@Test
	public void courseRowsOpenTheirPagesWithTheirButtons() throws Exception {
		Activity courses = open(row(info(Start.launch()), 0));
		String[] titles = courses.getResources().getStringArray(R.array.activity_course_courses);
		// ROWS must line up one-for-one with the course titles resource.
		assertEquals(ROWS.length, titles.length);
		for (int r = 0; r < ROWS.length; r++) {
			String[] row = ROWS[r];
			// Single-entry rows open a page straight from the list row rather than a course page.
			if (row.length == 1) {
				page(row(courses, r), titles[r], en(courses, row[0]));
				continue;
			}
			Activity page = open(row(courses, r));
			WebView web = page.findViewById(R.id.activity_courseweb_webview);
			assertEquals("file:///android_asset/" + en(page, row[0]), shadowOf(web).getLastLoadedUrl());
			// b = 1 is the price button and b = 2 the levels button, matching columns 1 and 2 of
			// ROWS.
			for (int b = 1; b <= 2; b++) {
				Intent i = press(page, b == 1 ? R.id.activity_courseweb_price : R.id.activity_courseweb_profi,
						b == 1 ? "Courses and prices" : "Levels");
				// A null column means the button must be hidden, and a path means it must be
				// shown.
				assertEquals(row[b] == null, i == null);
				if (i != null) {
					page(i, titles[r], en(page, row[b]));
				}
			}
			// Column 3 holds an http URL for a video or an asset folder for a gallery.
			boolean video = row[3] != null && row[3].startsWith("http");
			Intent i = press(page, R.id.activity_courseweb_gallery,
					video ? "Powder Club video" : "Gallery \"" + titles[r] + "\"");
			assertEquals(row[3] == null, i == null);
			if (video) {
				// The video opens as a VIEW intent on its URL.
				assertEquals(Intent.ACTION_VIEW + " " + row[3], str(i));
			} else if (i != null) {
				assertEquals(PictureActivity.class.getName(), i.getComponent().getClassName());
				// Each gallery folder must hold exactly two assets.
				assertEquals(2, page.getAssets().list(i.getStringExtra(PictureActivity.ASSET_FOLDER)).length);
			}
		}
	}

	@Test
	public void galleryWinsOverVideoAndVideoNeedsItsLabel() throws Exception {
		Activity host = Robolectric.buildActivity(CourseActivity.class).setup().get();
		// Both a gallery folder and video values are given, and the button opens the gallery.
		Activity both = open(WebCourseActivity.createIntent(host, "T", "x/y", null, null, "ski", "v:", "V"));
		assertEquals(PictureActivity.class.getName(),
				press(both, R.id.activity_courseweb_gallery, "Gallery \"T\"").getComponent().getClassName());
		// With no gallery and a null last argument, the button stays hidden despite the video
		// value.
		assertNull(press(open(WebCourseActivity.createIntent(host, "T", "x/y", null, null, null, "v:", null)),
				R.id.activity_courseweb_gallery, null));
	}
}
