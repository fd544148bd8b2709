package com.zenvavo.android.library.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs backgroundAction on a new thread and hands the result back through a Handler created on the
 * thread that calls execute, which therefore needs a Looper.
 */
public abstract class AbstractAsyncTask2<PARAM, RESULT> {
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAsyncTask2.class);
	private Checker checker;
	private Context ctx;
	private Handler handler;
	private boolean isRunning;

	/**
	 * Constructor in case this task is part of a fragment.
	 * <br>
	 * Is checking if fragment or its activity is gone.
	 * 
	 * @param fragment
	 *            the calling fragment
	 */
	public AbstractAsyncTask2(Fragment fragment) {
		this.checker = new FragmentChecker(fragment);
		// Taken at construction; if the fragment is not yet attached this stays null.
		this.ctx = fragment.getActivity();
	}

	/**
	 * Constructor in case this task is part of only an activity.
	 * <br>
	 * Is checking if activity is gone.
	 * 
	 * @param activity
	 *            the calling activity
	 */
	public AbstractAsyncTask2(Activity activity) {
		this.checker = new ActivityChecker(activity);
		this.ctx = activity;
	}

	/**
	 * Constructor in case there is no context to be checked.
	 */
	public AbstractAsyncTask2() {
		// Without a context every check passes and getContext returns null.
		this.checker = new Checker() {
			@Override
			public boolean check() {
				return true;
			}
		};
	}

	/**
	 * Get the context associated with this task.
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return ctx;
	}

	/**
	 * Execute the task.
	 */
	public synchronized void execute(PARAM object) {
		// A second call while running is ignored, including its parameter.
		if (!isRunning) {
			// Created on each start so callbacks return to the thread that started this run.
			handler = new Handler();
			// If the owner is already gone, nothing runs and isRunning stays false.
			if (check()) {
				isRunning = true;
				preExecute();
				new Thread(new Runner(object)).start();
			}
		}
	}

	/**
	 * Is the task running?
	 * 
	 * @return true if its runnning, false otherwise.
	 */
	public synchronized boolean isRunning() {
		return isRunning;
	}

	/**
	 * Execute the task without a parameter.
	 */
	public void execute() {
		execute(null);
	}

	/**
	 * Theses instructions are executed before the main code.<br>
	 * Runs in the setup thread / handler.
	 */
	protected void preExecute() {

	}

	/**
	 * Execute the instructions in the background.<br>
	 * Runs in a separate non-ui thread.
	 */
	protected abstract RESULT backgroundAction(PARAM object) throws Exception;

	/**
	 * Handle the success.<br>
	 * Runs in the setup thread / handler.
	 */
	protected void onSuccess(RESULT result) {

	}
	
	/**
	 * Handle the success with result and passed object.<br>
	 * Runs in the setup thread / handler.
	 */
	protected void onSuccess(RESULT result, PARAM object) {

	}

	/**
	 * Handle the failures.<br>
	 * Runs in the setup thread / handler.
	 */
	protected void onFailure(Exception e) {

	}
	
	/**
	 * Handle the failures with passed object.<br>
	 * Runs in the setup thread / handler.
	 */
	protected void onFailure(Exception e, PARAM object) {

	}

	/**
	 * Execute the final code.<br>
	 * Runs in the setup thread / handler.
	 */
	protected void onFinal() {

	}

	/**
	 * Main execution runnable.
	 */
	private class Runner implements Runnable {

		/**
		 * The result.
		 */
		private RESULT result = null;

		/**
		 * The exception.
		 */
		private Exception exc = null;
		
		private PARAM param;

		/**
		 * Constructor.
		 */
		private Runner(PARAM param) {
			this.param = param;
		}

		/**
		 * Main code execution.
		 */
		@Override
		public void run() {
			try {
				// Any exception is kept and reported through onFailure instead of ending the
				// thread.
				result = backgroundAction(param);
			} catch (Exception e) {
				exc = e;
			}
			// Posted even on failure, so finish runs exactly once per started run.
			handler.post(new Runnable() {
				@Override
				public void run() {
					finish(result, exc, param);
				}
			});
		}
	}

	/**
	 * All process ending steps.<br>
	 * Are executed depending on the exception.
	 * 
	 * @param result
	 *            the thread result
	 * @param exc
	 *            the exception on errors
	 */
	private void finish(RESULT result, Exception exc, PARAM param) {
		// If the owner is gone by the time the result arrives, no callback runs and isRunning
		// stays true, so later execute calls on this instance are ignored.
		if (check()) {
			if (null == exc) {
				LOGGER.debug("Task succeeded.");
				// Both overloads are called; a subclass may override either one.
				onSuccess(result);
				onSuccess(result, param);
			} else {
				LOGGER.error("Error occured.", exc);
				onFailure(exc);
				onFailure(exc, param);
			}
			LOGGER.debug("Task finishing.");
			onFinal();
			// Cleared last, so execute called from a callback is still ignored.
			isRunning = false;
		}
	}

	/**
	 * Check if this task should continue.
	 * 
	 * @return true if task can continue, false otherwise
	 */
	public boolean check() {
		return checker.check();
	}

	/**
	 * The checker interface.
	 */
	private interface Checker {
		/**
		 * Check if something is null.
		 * 
		 * @return true if something is there, false otherwise.
		 */
		public boolean check();
	}

	/**
	 * A activity checker.
	 */
	private class ActivityChecker implements Checker {

		/**
		 * The activity.
		 */
		private Activity activity;

		/**
		 * Constructor.
		 * 
		 * @param activity
		 *            the activity
		 */
		private ActivityChecker(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Checks if the activity is still there and not finishing.
		 * 
		 * @return true if all ok, false otherwise.
		 */
		@Override
		public boolean check() {
			if (null == activity || activity.isFinishing()) {
				LOGGER.warn("Not continuing action activity gone.");
				return false;
			}
			return true;
		}
	}

	/**
	 * A fragment checker.
	 */
	private class FragmentChecker implements Checker {

		/**
		 * The fragment.
		 */
		private Fragment fragment;

		/**
		 * Constructor.
		 * 
		 * @param fragment
		 *            the fragment
		 */
		private FragmentChecker(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean check() {
			// isRemoving catches a fragment being taken away before its activity finishes.
			if (fragment == null || fragment.isRemoving()) {
				LOGGER.warn("Not continuing action, fragment or activity gone.");
				return false;
			}
			Activity activity = fragment.getActivity();
			if (activity == null || activity.isFinishing()) {
				LOGGER.warn("Not continuing action, fragment or activity gone.");
				return false;
			}
			return true;
		}
	}
}
