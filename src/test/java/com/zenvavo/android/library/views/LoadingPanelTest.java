/*
 * Drives a loading panel through loading, error, retry and stop, and reads back what is visible
 * after each step. The panel is inflated from the lift screen's layout with the app theme, and its
 * action button is the first child of its button container. shown() turns the visible state into
 * one string, so that each step is a single assertion.
 */
package com.zenvavo.android.library.views;

import static org.junit.Assert.*;

import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.schischulearlberg.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingPanelTest {

	// Inflated as the app's screens are, with its theme, which names the panel's style.
	private final LoadingPanel panel = (LoadingPanel) LayoutInflater
			.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
			.inflate(R.layout.fragment_lift, null).findViewById(R.id.loadingpanel);
	/**
	 * Looked up once, because the same view acts as Retry after setError(text) and as Cancel after
	 * the three-argument setError.
	 */
	private final TextView button = (TextView) ((ViewGroup) panel.findViewById(R.id.view_loading_container_button)).getChildAt(0);

	// What a user sees: progress, loading text, error text and button, "-" where hidden.
	private String shown() {
		if (panel.getVisibility() != View.VISIBLE)
			return "hidden";
		String shown = panel.isLoading() ? "loading" : "shown";
		// Id 0 marks the button's slot, since the button is found by position rather than by id.
		for (int id : new int[] { R.id.view_loading_progressbar, R.id.view_loading_text, R.id.view_loading_error, 0 }) {
			View view = id == 0 ? button : panel.findViewById(id);
			// Visible views that show no text, such as the progress bar, print as o.
			shown += " " + (view.getVisibility() != View.VISIBLE ? "-" : view instanceof TextView ? ((TextView) view).getText() : "o");
		}
		return shown;
	}

	@Test
	public void loadsFailsRetriesStops() {
		int[] taps = { 0 };
		panel.setRetryListener(v -> taps[0]++);
		assertEquals("hidden", shown());
		panel.startLoading(R.string.menu_refresh);
		assertEquals("loading o Refresh - -", shown());
		panel.setError(Html.fromHtml("No <b>connection</b>"));
		// Html.fromHtml drops the tags, so the shown text has no markup.
		assertEquals("shown - - No connection Retry", shown());
		button.performClick();
		assertEquals(1, taps[0]);
		panel.stopLoading();
		assertEquals("hidden", shown());
	}

	@Test
	public void errorWithTheStyleDefaultsCancelHides() {
		panel.setError(null, null, null);
		// With all nulls the style's default message and button label are used.
		assertEquals("shown - - An error occurred. Cancel", shown());
		button.performClick();
		// Tapping that button hides the panel.
		assertEquals("hidden", shown());
	}
}
