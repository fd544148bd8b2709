package com.zenvavo.android.library.utils;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A closure to ensure that there is still some free space in memory.<br>
 * If a limit is reached, {@link #onLowMemory()} will be executed.
 * 
 * 
 */
public abstract class MemoryClosure {
	/**
	 * Local logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MemoryClosure.class);
	/**
	 * Max amount of allowed consumed mem in bytes.
	 */
	private long maxThreshold;
	/**
	 * Minimum memory needed.
	 */
	private long minThreshold;
	/**
	 * The memory checker.
	 */
	private IMemoryChecker memoryChecker;
	/**
	 * Flag tracking if threshold has been reached once.
	 */
	private static boolean threshholdReached = false;

	/**
	 * 
	 * @param ctx
	 * @return min threshhold in bytes
	 */
	public static long calculateThreshold(Context ctx) {
		// 1 MB in bytes.
		long step = 1024 * 1024;
		int maxHeapSize = Utils.getMemoryClass(ctx);
		// Memory class is in MB; heaps of 24 MB or less keep 5 MB free, larger ones 10 MB.
		if (maxHeapSize <= 24) {
			// 5MB
			return 5 * step;
		} else {
			// 10MB
			return 10 * step;
		}
	}

	/**
	 * Constructor for a closure with max allowed allocated memory.<br>
	 * Uses the memory allocation related by the Runtime.getmaxMemory. <br>
	 * Use the closure wisely as it will spam the log.
	 * 
	 * @param minThreshold
	 *            the minimum memory needed.
	 */
	public MemoryClosure(long minThreshold) {
		// Example: 64 MB max with 10 MB minimum gives a 54 MB threshold.
		this.maxThreshold = Runtime.getRuntime().maxMemory() - minThreshold;
		this.minThreshold = minThreshold;
		// Gingerbread MR1 and older measure the native heap; newer platforms use the Java runtime.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			memoryChecker = new DebugMemoryChecker();
		} else {
			memoryChecker = new RuntimeMemoryChecker();
		}
		memoryChecker.verbose();
	}

	public MemoryClosure(Context ctx) {
		this(calculateThreshold(ctx));
	}

	/**
	 * Check memory now.
	 * 
	 * @return true if closure threshold was reached, false otherwise
	 */
	protected boolean checkMem() {
		// True triggers onLowMemory, with memory logged before and after to show its effect.
		boolean result = memoryChecker.memReached();
		if (result) {
			LOGGER.debug("Memory limit reached!");
			memoryChecker.verbose();
			onLowMemory();
			memoryChecker.verbose();
		}
		return result;
	}

	/**
	 * It the memory threshold exceeds the max memory allowed this instructions will be executed.
	 */
	protected abstract void onLowMemory();

	/**
	 * Returns a small statement reporting the memory in MB.
	 * 
	 * @return the statement
	 */
	public static String printMemory() {
		StringBuilder builder = new StringBuilder();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			builder.append("---Running Debug checker---\n");
			// 1048576 is bytes per MB; the float division keeps fractions.
			builder.append("---Current mem try max: " + Debug.getNativeHeapAllocatedSize() / 1048576f + "---\n");
			builder.append("---Current mem try free: " + Debug.getNativeHeapFreeSize() / 1048576f + "---\n");
			builder.append("---Current mem try total: " + Debug.getNativeHeapSize() / 1048576f + "---\n");
			builder.append("---------------------------\n");
		} else {
			Runtime runtime = Runtime.getRuntime();
			builder.append("---Running Runtime checker---\n");
			builder.append("---Current mem max: " + runtime.maxMemory() / 1048576f + "---\n");
			builder.append("---Current mem free: " + runtime.freeMemory() / 1048576f + "---\n");
			builder.append("---Current mem total: " + runtime.totalMemory() / 1048576f + "---\n");
			builder.append("-----------------------------\n");
		}
		return builder.toString();
	}

	/**
	 * Interface for memory checker.
	 */
	private interface IMemoryChecker {
		/**
		 * Checks if the memory reached threshold.
		 * 
		 * @return true if reached, false else
		 */
		public boolean memReached();

		/**
		 * Print mem values to log.
		 */
		public void verbose();
	}

	/**
	 * A runtime memory track.
	 * 
	 */
	private class RuntimeMemoryChecker implements IMemoryChecker {
		@Override
		public boolean memReached() {
			Runtime runtime = Runtime.getRuntime();
			// Static flag, shared by all instances: after the first hit anywhere, every checker
			// switches to the free-memory test.
			if (!threshholdReached) {
				// First phase compares total heap against max memory minus the minimum.
				if (Runtime.getRuntime().totalMemory() > maxThreshold) {
					LOGGER.debug("Threshhold reached. Free memory.");
					threshholdReached = true;
					return true;
				}
			} else {
				// After the first hit, any drop of free memory below the minimum reports again.
				if (runtime.freeMemory() < minThreshold) {
					LOGGER.debug("Free memory.");
					return true;
				}
			}
			return false;
		}

		@Override
		public void verbose() {
			Runtime runtime = Runtime.getRuntime();
			LOGGER.debug("---Running Runtime checker---");
			LOGGER.debug("---Threshold: " + maxThreshold / 1048576 + "---");
			LOGGER.debug("---Current mem max: " + runtime.maxMemory() / 1048576 + "---");
			LOGGER.debug("---Current mem free: " + runtime.freeMemory() / 1048576 + "---");
			LOGGER.debug("---Current mem total: " + runtime.totalMemory() / 1048576 + "---");
			LOGGER.debug("-----------------------------");
		}
	}

	/**
	 * A memory checker using the native heap debug interface.
	 * 
	 */
	private class DebugMemoryChecker implements IMemoryChecker {
		@Override
		public boolean memReached() {
			// Native heap allocation is compared against a threshold based on the Java max memory.
			return Debug.getNativeHeapAllocatedSize() > maxThreshold;
		}

		@Override
		public void verbose() {
			LOGGER.debug("---Running Debug checker---");
			LOGGER.debug("---Threshold: " + maxThreshold / 1048576 + "---");
			LOGGER.debug("---Current mem try max: " + Debug.getNativeHeapAllocatedSize() / 1048576 + "---");
			LOGGER.debug("---Current mem try free: " + Debug.getNativeHeapFreeSize() / 1048576 + "---");
			LOGGER.debug("---Current mem try total: " + Debug.getNativeHeapSize() / 1048576 + "---");
			LOGGER.debug("---------------------------");
		}
	}
}
