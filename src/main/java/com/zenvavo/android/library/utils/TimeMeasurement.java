package com.zenvavo.android.library.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * For getting the approximated execution time of a {@link Runnable}.<br>
 * Executes it many times and returns the average.
 * 
 * 
 */
public class TimeMeasurement {
	/**
	 * Runnable to run.
	 */
	private Runnable runnable;
	/**
	 * Iterations to measure.
	 */
	private int times;
	/**
	 * The time map.
	 */
	private static Map<Long, Long> timeMap = new ConcurrentHashMap<Long, Long>();

	/**
	 * Constructor.
	 * 
	 * @param times
	 *            the iterations
	 * @param runnable
	 *            the runnable to test
	 */
	public TimeMeasurement(int times, Runnable runnable) {
		this.times = times;
		this.runnable = runnable;
	}

	/**
	 * Craft execution time.
	 * 
	 * @return the execution time in milliseconds
	 */
	public long start() {
		// Accumulated as double so the average keeps fractions until the final truncation.
		double sum = 0;
		for (int i = 0; i < times; i++) {
			long before = System.currentTimeMillis();
			runnable.run();
			sum += (System.currentTimeMillis() - before);
		}
		// times of 0 gives NaN, which casts to 0.
		return (long) (sum / times);
	}

	/**
	 * Start a measurement.
	 */
	public static void startMeasurement() {
		long threadId = Thread.currentThread().getId();
		// Keyed by thread id, so measurements on different threads do not mix; a second start on
		// the same thread replaces the first.
		timeMap.put(threadId, System.currentTimeMillis());
	}

	/**
	 * Stop time measurement and return it.
	 * 
	 * @return the measured time
	 */
	public static long stopMeasurement() {
		long now = System.currentTimeMillis();
		long threadId = Thread.currentThread().getId();
		// Null if no measurement was started on this thread.
		Long start = timeMap.remove(threadId);
		return (null != start) ? (now - start) : 0;
	}

}
