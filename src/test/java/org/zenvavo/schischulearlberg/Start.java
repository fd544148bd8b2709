package org.zenvavo.schischulearlberg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.schischulearlberg.model.Constants;

/**
 * The app's start in its host, Robolectric: the manifest's Application, then its launcher
 * activity, whose screen is printed. Not part of the test run: `mvn -q test -Dtest=Start`.
 * With -Dtab=<tab id, e.g. view_tabbar_pisten> the tab is tapped and the screen it opens printed
 * once it has loaded; -Dapi.weather=<url> sets Constants.API_WEATHER first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** The launcher activity of the manifest, started as the system starts it. */
	public static Activity launch() throws Exception {
		// setPackage limits the lookup to this app's own launcher entry.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		// The intent needs a component, because open reads its class name.
		return open(intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name));
	}

	/** The activity the intent names, started as the system starts it. */
	public static Activity open(Intent intent) throws Exception {
		// setup() takes the activity through create and resume until it is visible, as a real
		// start does.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		show(activity);
		// Without -Dtab, only the home screen is printed.
		String tab = System.getProperty("tab");
		if (tab != null) {
			if (System.getProperty("api.weather") != null) {
				// Set before the tap, so the screen that opens reads the new URL.
				Constants.API_WEATHER = System.getProperty("api.weather");
			}
			// tab is a resource entry name, looked up as an id at runtime.
			activity.findViewById(activity.getResources().getIdentifier(tab, "id", activity.getPackageName()))
					.performClick();
			// The tap only records the intent; open starts that activity.
			Activity screen = open(shadowOf(activity).getNextStartedActivity());
			// A fixed 5 s with no condition: whatever has loaded by then is printed.
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
			show(screen);
		}
	}

	private static void show(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getName() + " \""
				+ ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "\"");
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		// Hidden views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id get no name.
		String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				: view instanceof WebView ? " loads " + shadowOf((WebView) view).getLastLoadedUrl() : "";
		String image = "";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// No resource id means the drawable came from elsewhere, such as a decoded download,
			// which is printed as "loaded".
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			image = " [image: " + (res > 0 ? view.getResources().getResourceEntryName(res) : "loaded") + "]";
		}
		// Plain containers are not printed, but their children are still walked.
		if (!text.isEmpty() || !image.isEmpty() || view.isClickable() || view instanceof WebView) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + text + image
					+ (view.isSelected() ? " (selected)" : ""));
		}
		if (view instanceof ListView) {
			// every row, also those below the screen's edge
			ListView list = (ListView) view;
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println(indent + "row " + i + ":");
				// Rows come from the adapter with no view to reuse, because rows below the edge
				// are not children of the list.
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
