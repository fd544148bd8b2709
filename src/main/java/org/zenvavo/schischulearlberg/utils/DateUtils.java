package org.zenvavo.schischulearlberg.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {

	private DateUtils() {
	}

	/**
	 * Today in the device's time zone as yyyy-MM-dd, e.g. "2026-12-12".
	 */
	public static String getToday() {
		// Locale.US keeps ASCII digits. A new format on each call avoids sharing SimpleDateFormat
		// between threads.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
