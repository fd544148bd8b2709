/*
 * Launches the app as the system would, through the manifest's launcher entry. It checks that the
 * Application subclass and MainActivity come up with the five tab labels and the SOS text, and
 * that the covid, phone, mail and cart buttons have click listeners.
 */
package org.zenvavo.schischulearlberg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromTheManifestToTheHomeScreen() throws Exception {
		Activity home = Start.launch();

		assertTrue(home.getApplication() instanceof SchischuleArlbergApplication);
		assertTrue(home instanceof MainActivity);
		// Tab ids and expected labels pair up by index, so the two arrays must stay in the same
		// order.
		int[] tabs = { R.id.view_tabbar_info, R.id.view_tabbar_weather, R.id.view_tabbar_livecams,
				R.id.view_tabbar_pisten, R.id.view_tabbar_lawinen };
		String[] words = { "Info", "Weather", "Livecams", "Slopes", "Avalanche" };
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(words[i], ((TextView) home.findViewById(tabs[i])).getText().toString());
		}
		assertEquals("SOS", ((TextView) home.findViewById(R.id.activity_main_sos_button)).getText().toString());
		assertTrue(home.findViewById(R.id.activity_main_covid_button).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.activity_main_phone_button).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.activity_main_mail_button).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.activity_main_cart_button).hasOnClickListeners());
	}
}
