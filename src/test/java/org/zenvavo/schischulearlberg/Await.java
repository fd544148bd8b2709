/*
 * Each round idles the main looper for 20 ms, checks the condition, then sleeps 20 ms of real
 * time; after 15 s, or on interruption, it throws AssertionError so that the calling test fails.
 */
package org.zenvavo.schischulearlberg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while background threads do their work. */
public final class Await {

	private Await() {
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Condition not met within 15 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
