package com.zenvavo.android.library.polling;

import android.os.Handler;
import android.os.Looper;

import com.zenvavo.android.library.storage.StorageException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls {@link #action()} on the main thread once every interval, from start until stop.
 */
public abstract class Poller {

	private static final Logger LOGGER = LoggerFactory.getLogger(Poller.class);

	private final int updateInterval;
	/**
	 * The main looper makes action() run on the main thread, whatever thread calls start().
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			try {
				action();
			} catch (StorageException e) {
				LOGGER.error("Polling action failed.", e);
			}
			// This is reposted after the catch, so a StorageException does not end polling. An
			// unchecked exception skips this line.
			handler.postDelayed(this, updateInterval);
		}
	};

	public Poller(int updateInterval) {
		this.updateInterval = updateInterval;
	}

	public abstract void action() throws StorageException;

	/**
	 * The first action runs one interval after the start; starting twice restarts the interval.
	 */
	public void start() {
		// Removing first keeps at most one pending poll, so a second start does not double the
		// rate.
		handler.removeCallbacks(poll);
		handler.postDelayed(poll, updateInterval);
	}

	public void stop() {
		handler.removeCallbacks(poll);
	}
}
