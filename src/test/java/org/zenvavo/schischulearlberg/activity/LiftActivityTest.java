/*
 * Drives LiftActivity's pager of lift, slope and map pages against data served by StandIn. It
 * flattens each list row into a "|"-joined string of visible texts and image resource names, so
 * whole rows are compared as strings. One test stops StandIn to force a load error, then restarts
 * it to retry, switches region, and rewrites the served lift file before refreshing. Another
 * recreates the activity to check that slopes survive a rotation. The map page checks that both of
 * its buttons open the zoomable map. `controller` and `activity` are reset by `open` and `page`,
 * so every lookup goes through the latest activity instance.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvavo.android.library.views.LoadingPanel;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.zenvavo.schischulearlberg.Await;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LiftActivityTest {

	/**
	 * Region headers, each ending in the "|" that `shown` appends to every visible text; only the
	 * first row of a region carries one.
	 */
	private static final String ANTON = "St. Anton / St. Christoph / Stuben|", LECH = "Lech / Zürs|",
			WARTH = "Warth / Schröcken|";

	/**
	 * Set by each test before it loads anything, and stopped after every test.
	 */
	private StandIn standIn;

	private ActivityController<LiftActivity> controller;

	private LiftActivity activity;

	@After
	public void stop() throws Exception {
		standIn.stop();
	}

	/**
	 * Builds a fresh activity through to resumed and shows the given pager page; 0 is lifts, 1
	 * slopes, 2 map.
	 */
	private View open(int page) {
		controller = Robolectric.buildActivity(LiftActivity.class).setup();
		return page(page);
	}

	private View page(int page) {
		// Taken from the controller again each time, because recreate replaces the activity
		// instance.
		activity = controller.get();
		((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page);
		// Assumes the fragment manager lists the pager fragments in page order, so index `page` is
		// that page's fragment.
		return activity.getSupportFragmentManager().getFragments().get(page).getView();
	}

	/** The rows under the legend once loaded, as shown. */
	private static List<String> rows(View page) {
		LoadingPanel panel = page.findViewById(R.id.loadingpanel);
		ListView list = page.findViewById(android.R.id.list);
		// Loading is done only when the panel is idle and hidden and the list holds more than the
		// legend row at position 0.
		Await.until(() -> !panel.isLoading() && panel.getVisibility() != View.VISIBLE && list.getCount() > 1);
		List<String> rows = new ArrayList<>();
		// Starts at 1 to skip the legend, so each string is one lift or slope row.
		for (int i = 1; i < list.getCount(); i++) {
			rows.add(shown(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Flattens a view tree depth-first: a hidden view adds nothing, even if its children are
	 * visible. A TextView adds its text plus "|", so an empty one adds just "|" and shows up as
	 * "||". An ImageView adds its drawable's resource entry name, or "-" when it has none. Any
	 * other view must be a ViewGroup, and its children are joined in order.
	 */
	private static String shown(View view) {
		String text = "";
		if (view.getVisibility() != View.VISIBLE) {
			return text;
		} else if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		} else if (view instanceof ImageView) {
			Drawable image = ((ImageView) view).getDrawable();
			// getCreatedFromResId only names drawables that were inflated from a resource id.
			return (image == null ? "-" : view.getResources().getResourceEntryName(
					shadowOf(image).getCreatedFromResId())) + "|";
		}
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			text += shown(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	@Test
	public void liftsLoadSortedFilteredByRegionRefreshAndRetryAfterAnError() throws Exception {
		// Starting and then stopping at once leaves nothing to answer, so the first load must fail
		// and show the error.
		standIn = StandIn.start(StandIn.copyOfData(), 0);
		standIn.stop();
		View page = open(0);
		LoadingPanel panel = page.findViewById(R.id.loadingpanel);
		TextView error = panel.findViewById(R.id.view_loading_error);
		Await.until(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("Loading failed\nPlease check your connection.", error.getText().toString());

		// `restart` returns the new instance, which is kept so that `stop` in @After shuts down
		// the one that is running.
		standIn = standIn.restart();
		((ViewGroup) panel.findViewById(R.id.view_loading_container_button)).getChildAt(0).performClick();
		// Checked right after the click, before anything is awaited, to show that the retry sets
		// the panel loading at once.
		assertTrue(panel.isLoading());
		// Rows for the first region come sorted by name. An empty time field shows as "||".
		assertEquals(Arrays.asList(ANTON + "icon_lift_closed|Arlenmahd||lift_typ_schlepplift|",
				"icon_lift_open|Galzigbahn|8:30 - 16:30|lift_typ_gondel|",
				"icon_lift_open|Kapall||lift_typ_sessel|",
				"icon_lift_closed|Valluga I|Closed for wind|lift_typ_gondel|"), rows(page));

		// The west button switches the region filter, and rows from both western regions follow,
		// each under its own header.
		activity.findViewById(R.id.button_arlberg_west).performClick();
		assertEquals(Arrays.asList(LECH + "icon_lift_open|Flexenbahn||empty_rectangle|",
				"icon_lift_open|Rüfikopf|8:30 - 17:00|lift_typ_gondel|",
				"icon_lift_open|Schlegelkopf||lift_typ_sessel|",
				WARTH + "icon_lift_closed|Auenfeldjet||lift_typ_gondel|",
				"icon_lift_open|Steffisalp|9:00 - 16:00|lift_typ_sessel|"), rows(page));

		// Rewrites the served lift list as one lift, so the refreshed list can only match if the
		// refresh really reloads.
		Files.write(standIn.data.resolve("lifts"),
				"[{\"name\": \"Trittkopf\", \"status\": \"1\", \"region\": \"2\", \"type\": \"72\"}]".getBytes());
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertTrue(panel.isLoading());
		assertEquals(Arrays.asList(LECH + "icon_lift_open|Trittkopf||lift_typ_gondel|"), rows(page));
	}

	@Test
	public void slopesShowNumberDifficultyDescriptionPerRegionAfterRotation() throws Exception {
		standIn = StandIn.start();
		open(1);
		// Recreating imitates a rotation, and `page(1)` then reads the slope page of the new
		// instance.
		controller.recreate();
		View page = page(1);
		assertEquals(Arrays.asList(ANTON + "icon_lift_open|1|Kandahar|Race slope|schwierigkeitsgrad_pisten_schwarz|",
				"icon_lift_closed|3|Osthang|schwierigkeitsgrad_pisten_blau|",
				"icon_lift_closed||Valluga Nord|icon_lift_closed|",
				"icon_lift_open|12a|Zammermoos|schwierigkeitsgrad_pisten_rot|"), rows(page));

		activity.findViewById(R.id.button_arlberg_west).performClick();
		// "-" marks a row whose difficulty image has no drawable.
		assertEquals(Arrays.asList(
				LECH + "icon_lift_open|37|Langerzug|Ski route, not prepared|schwierigkeitsgrad_routen_schwer|",
				"icon_lift_open|200|Madloch|schwierigkeitsgrad_routen_normal|",
				"icon_lift_open||Übungswiese|-|",
				WARTH + "icon_lift_open|5|Jägeralp|schwierigkeitsgrad_pisten_blau|"), rows(page));
	}

	@Test
	public void mapAndZoomOpenTheZoomableMap() throws Exception {
		standIn = StandIn.start();
		View page = open(2);
		// Both buttons are tapped before any intent is read, and each must have started
		// PistMapActivity.
		page.findViewById(R.id.fragment_pists_zoom).performClick();
		page.findViewById(R.id.fragment_pists_map).performClick();
		Intent zoom = shadowOf(activity).getNextStartedActivity();
		assertEquals(PistMapActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(PistMapActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The map activity is built from the intent of the zoom button.
		SubsamplingScaleImageView map = Robolectric.buildActivity(PistMapActivity.class, zoom).setup().get()
				.findViewById(R.id.pist_map);
		// The map decodes its image off the main thread, so the test waits until it is ready
		// before reading the source width.
		Await.until(map::isReady);
		assertEquals(3000, map.getSWidth());
	}
}
