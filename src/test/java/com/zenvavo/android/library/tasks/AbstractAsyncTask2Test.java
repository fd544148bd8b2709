/*
 * Checks AbstractAsyncTask2 with a Task that logs each callback and the thread it ran on. The
 * background action runs off the main thread, and the callbacks then run on the main thread in the
 * order pre, success or failure, final. Once the owning activity or fragment has gone, only pre
 * runs. run drives one task to its end and returns the log as one string.
 */
package com.zenvavo.android.library.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.schischulearlberg.Await;

@RunWith(RobolectricTestRunner.class)
public class AbstractAsyncTask2Test {

	static class Task extends AbstractAsyncTask2<String, String> {
		/**
		 * A synchronized Vector, since the log may be written from the background thread as well
		 * as the main one.
		 */
		final List<String> calls = new Vector<>();
		volatile Thread background;

		Task(Activity activity) { super(activity); }
		Task(Fragment fragment) { super(fragment); }

		private void log(String call) {
			// Marks any callback not run on the main looper with " off main", so the assertions
			// also check threads.
			calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
		}

		@Override
		protected String backgroundAction(String lift) throws Exception {
			// Recorded so run can wait for and join the thread that did the work.
			background = Thread.currentThread();
			if (lift.isEmpty())
				throw new IOException("no lift");
			return lift.toUpperCase();
		}

		@Override protected void preExecute() { log("pre"); }
		@Override protected void onSuccess(String result) { log("success " + result); }
		@Override protected void onSuccess(String result, String lift) { log("for " + lift); }
		@Override protected void onFailure(Exception e) { log("failure " + e.getMessage()); }
		@Override protected void onFinal() { log("final"); }

		// The calls once the result is handed on; the owner may go meanwhile.
		String run(String lift, Runnable ownerGoes) throws InterruptedException {
			execute(lift);
			ownerGoes.run();
			// Waits for the background action to start, then joins its thread, so the work is done
			// before the main looper runs.
			Await.until(() -> background != null);
			background.join();
			// Runs the callbacks posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertNotSame(Looper.getMainLooper().getThread(), background);
			return String.join(", ", calls);
		}
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void runsInTheBackgroundAndReportsOnTheStartingThread() throws Exception {
		// No entry says " off main", so every callback ran on the main thread, with
		// onSuccess(result) before onSuccess(result, param).
		assertEquals("pre, success GONDEL, for gondel, final", new Task(activity).run("gondel", () -> {}));
		assertEquals("pre, failure no lift, final", new Task(activity).run("", () -> {}));
	}

	@Test
	public void nothingRunsOnceTheActivityOrFragmentIsGone() throws Exception {
		// Finishing the activity right after execute leaves only pre, which ran before the owner
		// went.
		assertEquals("pre", new Task(activity).run("gondel", activity::finish));
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment fragment = new Fragment();
		// commitNow attaches the fragment at once, before the task is built with it.
		host.getSupportFragmentManager().beginTransaction().add(fragment, "lifts").commitNow();
		assertEquals("pre", new Task(fragment).run("gondel",
				() -> host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow()));
	}
}
