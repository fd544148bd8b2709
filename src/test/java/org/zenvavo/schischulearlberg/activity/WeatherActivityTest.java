/*
 * Checks WeatherActivity's forecast list against weather data served by StandIn. The dates in a
 * copied forecast file are rewritten to start from today, so the day labels are stable. The test
 * then checks the row labels and the first row's values. It stops StandIn to force an error on
 * refresh, then removes one forecast and restarts StandIn, so that a retry loads the shorter list.
 */
package org.zenvavo.schischulearlberg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.Await;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

	@Test
	public void showsTheForecastRefreshesAndRetriesAfterAnError() throws Exception {
		Path data = StandIn.copyOfData();
		// Drops the first character of WEATHER_PATH, so the rest resolves inside the copied data
		// directory.
		Path xml = data.resolve(StandIn.WEATHER_PATH.substring(1));
		LocalDate today = LocalDate.now();
		// A one-element array serves as a counter that the lambda below can change.
		int[] n = { 0 };
		// Replaces each yyyy-mm-dd date in order with today, today plus one day, and so on. The
		// first forecast is therefore always today.
		String text = Pattern.compile("\\d{4}-\\d\\d-\\d\\d")
				.matcher(new String(Files.readAllBytes(xml), StandardCharsets.UTF_8))
				.replaceAll(m -> today.plusDays(n[0]++).toString());
		Files.write(xml, text.getBytes(StandardCharsets.UTF_8));
		StandIn standIn = StandIn.start(data, 0);
		try {
			WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
			ListView list = activity.findViewById(android.R.id.list);
			// the symbol shows once Glide has loaded it from the stand-in
			Await.until(() -> list.getChildCount() > 0
					&& list.getChildAt(0).findViewById(R.id.list_item_weather_symbol).getVisibility() == View.VISIBLE);
			String[] days = { "Today " + day(today), "Tomorrow " + day(today.plusDays(1)),
					String.format("%1$td.%1$tm.%1$ty, %2$s", today.plusDays(2), day(today.plusDays(2))) };
			for (int i = 0; i < 3; i++) {
				// Rows are built with getView because rows past the screen may have no child view.
				assertEquals(days[i], text(list.getAdapter().getView(i, null, list), R.id.list_item_weather_day));
			}
			View row = list.getChildAt(0);
			assertEquals("-9° to -2°", text(row, R.id.list_item_weather_temperature));
			assertEquals("Rain risk: 10% am / 20% pm", text(row, R.id.list_item_weather_rainrisk));
			assertEquals("7", text(row, R.id.list_item_weather_sunhours));
			assertEquals("Zero-degree line: 800 m", text(row, R.id.list_item_weather_zerodegreeborder));

			standIn.stop();
			shadowOf(activity).clickMenuItem(R.id.menu_refresh);
			View panel = activity.findViewById(R.id.loadingpanel);
			View error = activity.findViewById(R.id.view_loading_error);
			Await.until(() -> error.getVisibility() == View.VISIBLE);

			// (?s) lets . match line breaks, and the reluctant .*? removes only the first forecast
			// element.
			Files.write(xml, text.replaceFirst("(?s)<forecast.*?</forecast>", "").getBytes(StandardCharsets.UTF_8));
			// The instance returned by restart replaces the variable, so the finally block stops
			// the one now running.
			standIn = standIn.restart();
			((ViewGroup) activity.findViewById(R.id.view_loading_container_button)).getChildAt(0).performClick();
			// The retry must leave exactly two rows, with the loading panel hidden.
			Await.until(() -> list.getCount() == 2 && panel.getVisibility() != View.VISIBLE);
		} finally {
			standIn.stop();
		}
	}

	private static String day(LocalDate date) {
		// Uses the default locale, as the activity's labels do.
		return date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
