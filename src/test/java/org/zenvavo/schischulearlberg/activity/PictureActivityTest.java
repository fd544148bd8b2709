/*
 * Checks the image gallery and its image fragment. The first test goes from the course list to a
 * course web page, and on to the gallery opened from there. It expects one pager page per image in
 * the folder, each decoded at the expected height, with its loading panel hidden. The second test
 * hosts ImageFragment alone on a missing asset path. It expects the error panel, and a retry that
 * clears the error and then fails again.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.Await;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.fragments.ImageFragment;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {

	@Test
	public void kidsCourseGalleryShowsEveryImageOfItsFolder() {
		CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
		((ListView) courses.findViewById(android.R.id.list)).performItemClick(null, 2, 2);
		WebCourseActivity page = Robolectric.buildActivity(WebCourseActivity.class,
				shadowOf(courses).getNextStartedActivity()).setup().get();
		page.findViewById(R.id.activity_courseweb_gallery).performClick();
		PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		// The pager count shows how many images the gallery found.
		assertEquals(2, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
		// The pager adds its fragments asynchronously, so the test waits until both exist before
		// checking them.
		Await.until(() -> gallery.getSupportFragmentManager().getFragments().size() == 2);
		for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
			ImageView image = f.getView().findViewById(R.id.fragment_image_image);
			Await.until(() -> image.getDrawable() != null);
			// Each image decodes to 240 pixels high.
			assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
			assertEquals(View.INVISIBLE, f.getView().findViewById(R.id.loadingpanel).getVisibility());
		}
	}

	@Test
	public void anImageThatCannotBeLoadedShowsTheErrorAndRetryLoadsAgain() {
		// A bare FragmentActivity hosts the fragment, so no gallery or pager is involved.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment f = Fragment.instantiate(host, ImageFragment.class.getName(),
				ImageFragment.createBundle("gallery/kinder/missing.png"));
		// commitNow creates the fragment's view before the next line reads it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		View panel = f.getView().findViewById(R.id.loadingpanel);
		TextView error = panel.findViewById(R.id.view_loading_error);
		Await.until(() -> error.getVisibility() == View.VISIBLE);
		assertTrue(error.getText().toString().startsWith("Loading failed"));
		((ViewGroup) panel.findViewById(R.id.view_loading_container_button)).getChildAt(0).performClick();
		// Retry hides the error at once (GONE rather than INVISIBLE); the error then comes back
		// because the path still does not load.
		assertEquals(View.GONE, error.getVisibility());
		Await.until(() -> error.getVisibility() == View.VISIBLE);
	}
}
