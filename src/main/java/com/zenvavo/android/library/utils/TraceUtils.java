package com.zenvavo.android.library.utils;

import java.util.Formatter;

/**
 * Helpers for reading the call stack.
 */
public class TraceUtils {

	public static String getLogId() {
		// Pads a random number from 0 to 999 to four characters, for example "[  42] ".
		return "[" + new Formatter().format("%4d", (int) (Math.random() * 1000))
				+ "] ";
	}

	/**
	 * Delivers the predecessor of the current method.<br>
	 * <br>
	 * Example:<br>
	 * Class caller --> Class getPredecessor.
	 * 
	 * @return the element
	 */
	public static StackTraceElement getPredecessor() {
		// Step 1 skips this method, as in getFormattedPredecessor().
		return getPredecessor(1);
	}

	/**
	 * Delivers the preceding of the step.<br>
	 * Example for step = 0<br>
	 * Class caller --> Class getPredecessor
	 * <br>
	 * with step = 1<br>
	 * Class callerPred --> Class callerExec
	 * 
	 * @param step
	 *            the amount of methods back to look.
	 * @return the stack trace element
	 */
	public static StackTraceElement getPredecessor(int step) {
		// Skips this method and its caller, assuming getStackTrace lists frames from the
		// innermost.
		step += 2;
		StackTraceElement[] steArr = Thread.currentThread().getStackTrace();
		for (int i = 0; i < steArr.length; i++) {
			StackTraceElement ste = steArr[i];
			// The first frame of this class is taken as the anchor; overloads calling this one add
			// a step for their own frame.
			if (ste.getClassName().equals(TraceUtils.class.getName())) {
				// A step past the stack end throws ArrayIndexOutOfBoundsException.
				return steArr[i + step];
			}
		}
		return null;
	}

	/**
	 * Gets the formatted predecessor of the actual predecessor.
	 * 
	 * @param step
	 *            the corresponding number of methods back on the call stack.
	 * @return the formatted string
	 * 
	 * @see #getPredecessor(int)
	 */
	public static String getFormattedPredecessor(int step) {
		// One extra frame to skip this method itself.
		step += 1;
		StackTraceElement ste = getPredecessor(step);
		return "Caller: " + ste.getClassName() + "-->" + ste.getMethodName();
	}

	/**
	 * Gets the formatted predecessor.
	 * 
	 * @return the formatted string
	 * 
	 * @see #getFormattedPredecessor(int)
	 */
	public static String getFormattedPredecessor() {
		// Step 1 skips this method so the result is its caller's caller.
		StackTraceElement ste = getPredecessor(1);
		return "Caller: " + ste.getClassName() + "-->" + ste.getMethodName();
	}

}
