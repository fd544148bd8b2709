/*
 * Checks WeatherAdapter's day label and temperature order. Each row is built from a single parsed
 * forecast. The adapter's current day and year length are overwritten by reflection before the
 * view is made, so turn-of-year cases can be tested on any day.
 */
package org.zenvavo.schischulearlberg.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.model.WeatherTest;

@RunWith(RobolectricTestRunner.class)
public class WeatherAdapterTest {

	/**
	 * The row of a forecast seen on day `today` of a year of `days` days: the adapter takes today
	 * from the JVM clock (Calendar.getInstance(); Robolectric cannot shift it), so it is replaced.
	 */
	private static View row(String date, String day, String night, int today, int days) throws Exception {
		WeatherAdapter adapter = new WeatherAdapter();
		adapter.setObjects(Collections.singletonList(WeatherTest.parse(date,
				"<temp-day>" + day + "</temp-day><temp-night>" + night + "</temp-night>")));
		set(adapter, "currentDay", today);
		set(adapter, "daysInYear", days);
		// The fields are set before getView, which reads them when it labels the row.
		return adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	/**
	 * The field must be a declared int of WeatherAdapter, or setInt throws.
	 */
	private static void set(WeatherAdapter adapter, String name, int value) throws Exception {
		Field field = WeatherAdapter.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setInt(adapter, value);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void labelsTodayTomorrowOrTheDateAtTheTurnOfTheYear() throws Exception {
		// 31 December 2026, day 365 of 365
		assertEquals("Today Thursday", text(row("2026-12-31", "0", "0", 365, 365), R.id.list_item_weather_day));
		// Day 365 of 365 is the last day, so the next day wraps to day 1 and counts as tomorrow.
		assertEquals("Tomorrow Friday", text(row("2027-01-01", "0", "0", 365, 365), R.id.list_item_weather_day));
		// Two days ahead is neither today nor tomorrow, so the row shows the date and the weekday.
		assertEquals("02.01.27, Saturday", text(row("2027-01-02", "0", "0", 365, 365), R.id.list_item_weather_day));
		// 31 December 2028, day 366 of 366
		assertEquals("Tomorrow Monday", text(row("2029-01-01", "0", "0", 366, 366), R.id.list_item_weather_day));
	}

	@Test
	public void putsTheLowerTemperatureFirst() throws Exception {
		// Day -6 and night -4: the lower value comes first whatever its source.
		assertEquals("-6° to -4°", text(row("2027-01-01", "-6", "-4", 1, 365), R.id.list_item_weather_temperature));
	}
}
