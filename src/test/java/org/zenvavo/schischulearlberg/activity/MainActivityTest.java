/*
 * Checks the home screen's contact buttons and the tab bar shared by the screens. `tap`, `str` and
 * `next` turn a click into a one-line "action data" string, with " (tab)" added for custom tabs.
 * Other test classes reuse these through static import. The SOS button dials only after the user
 * confirms in a dialog. Each tab opens its screen with no animation, marks only its own tab,
 * ignores a tap on itself, and hands over to the next tab through a return to home with CLEAR_TOP.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.zenvavo.schischulearlberg.Start.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.StandIn;
import org.zenvavo.schischulearlberg.Start;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Taps the view; "action data" of the intent it starts, or null. */
	static String tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns null when the tap started nothing.
		return str(next(a));
	}

	static String str(Intent i) {
		// Example: a custom-tab view intent gives "android.intent.action.VIEW <url> (tab)". The
		// marker comes only from the session extra that custom-tab intents carry.
		return i == null ? null : i.getAction() + " " + i.getData()
				+ (i.hasExtra(CustomTabsIntent.EXTRA_SESSION) ? " (tab)" : "");
	}

	/** The latest started intent. */
	static Intent next(Activity a) {
		// Runs posted main-thread work first, so that starts made from posted clicks are recorded
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void homeButtonsDialOnlyOnConfirmMailShopAndCovid() throws Exception {
		Activity home = Start.launch();
		home.findViewById(R.id.activity_main_sos_button).performClick();
		AlertDialog sos = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling must dismiss the dialog and start nothing.
		sos.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(next(home));
		assertFalse(sos.isShowing());
		home.findViewById(R.id.activity_main_sos_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Intent.ACTION_DIAL + " tel:112", str(next(home)));
		assertEquals(Intent.ACTION_DIAL + " tel:+43000000000", tap(home, R.id.activity_main_phone_button));
		assertEquals(Intent.ACTION_SENDTO + " mailto:info@school.example", tap(home, R.id.activity_main_mail_button));
		assertEquals(Intent.ACTION_VIEW + " https://shop.school.example/?___store=shop_en (tab)",
				tap(home, R.id.activity_main_cart_button));
		assertEquals(Intent.ACTION_VIEW + " " + home.getString(R.string.url_covid_measures_info),
				tap(home, R.id.activity_main_covid_button));
	}

	@Test
	public void tabsOpenTheirScreensOverHomeMarkedOnceAndWithoutAnimations() throws Exception {
		StandIn standIn = StandIn.start();
		try {
			Activity home = Start.launch();
			// -1 means the home activity set no pending transition.
			assertEquals(-1, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
			int[] tabs = { R.id.view_tabbar_info, R.id.view_tabbar_weather, R.id.view_tabbar_livecams,
					R.id.view_tabbar_pisten, R.id.view_tabbar_lawinen };
			Class<?>[] screens = { InfoActivity.class, WeatherActivity.class, LivecamsActivity.class,
					LiftActivity.class, AvalancheActivity.class };
			for (int i = 0; i < tabs.length; i++) {
				home.findViewById(tabs[i]).performClick();
				Activity screen = open(next(home));
				assertEquals(screens[i], screen.getClass());
				// A recorded enter animation of 0 means the transition was overridden with no
				// animation.
				assertEquals(0, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
				for (int t = 0; t < tabs.length; t++) {
					// Only the screen's own tab is selected.
					assertEquals(t == i, screen.findViewById(tabs[t]).isSelected());
				}
				// Tapping the tab of the current screen starts nothing.
				assertNull(tap(screen, tabs[i]));
				// Wraps around, so the last tab hands over to the first.
				int n = (i + 1) % tabs.length;
				screen.findViewById(tabs[n]).performClick();
				// Switching tabs starts two intents: the target screen, then MainActivity, each
				// read off in that order.
				assertEquals(screens[n].getName(), next(screen).getComponent().getClassName());
				Intent before = next(screen);
				assertEquals(MainActivity.class.getName(), before.getComponent().getClassName());
				// The flags are compared for equality, so CLEAR_TOP must be the only flag set.
				assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, before.getFlags());
				screen.finish();
				assertEquals(0, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
			}
		} finally {
			// Runs even when an assertion fails, so StandIn never outlives the test.
			standIn.stop();
		}
	}
}
