/*
 * Checks LiveCamFragment inside a bare FragmentActivity, with camera images served by StandIn.
 * StandIn is started once for the class. The first test loads an image, then detaches and
 * reattaches the fragment and expects the same drawable instance back. A refresh from the menu
 * must load a new drawable. The second test points at an image that fails and expects the error
 * and no drawable.
 */
package org.zenvavo.schischulearlberg.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.Await;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveCamFragmentTest {

	/**
	 * Shared by all tests in the class, so it is static and is started and stopped once.
	 */
	private static StandIn standIn;
	/**
	 * Replaced by each call to `show`; the tests use it for the fragment manager and menu clicks.
	 */
	private FragmentActivity host;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = StandIn.start();
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		standIn.stop();
	}

	private LiveCamFragment show(String image) {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LiveCamFragment f = LiveCamFragment.newInstance("http://api.school.example/livecam/" + image);
		// commitNow creates the view before returning, so the tests can look up the image and
		// panel at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f;
	}

	private static Drawable image(LiveCamFragment f) {
		return ((ImageView) f.getView().findViewById(R.id.fragment_livecam_image)).getDrawable();
	}

	@Test
	public void showsTheCamImageReusesItWithANewViewAndReloadsOnRefresh() {
		LiveCamFragment f = show("valluga.png");
		Await.until(() -> image(f) != null);
		// The image decodes to 180 pixels high.
		assertEquals(180, ((BitmapDrawable) image(f)).getBitmap().getHeight());
		assertEquals(View.INVISIBLE, f.getLoadingPanel().getVisibility());
		Drawable first = image(f);

		FragmentManager fm = host.getSupportFragmentManager();
		fm.beginTransaction().detach(f).commitNow();
		fm.beginTransaction().attach(f).commitNow();
		// The same instance after reattaching shows the fragment reused its image for the new view
		// instead of reloading it.
		assertSame(first, image(f));
		assertEquals(View.INVISIBLE, f.getLoadingPanel().getVisibility());

		shadowOf(host).clickMenuItem(R.id.menu_refresh);
		// The refresh sets the panel loading at once.
		assertTrue(f.getLoadingPanel().isLoading());
		// A different drawable once loading ends shows the refresh loaded the image again.
		Await.until(() -> image(f) != first && !f.getLoadingPanel().isLoading());
	}

	@Test
	public void aFailingUrlShowsTheErrorPanel() {
		LiveCamFragment f = show("none.png");
		View error = f.getLoadingPanel().findViewById(R.id.view_loading_error);
		Await.until(() -> error.getVisibility() == View.VISIBLE);
		// After the failure, the image view has no drawable.
		assertNull(image(f));
	}
}
