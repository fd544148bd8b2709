/*
 * Checks ComparatorChain's tie-breaking, TimeMeasurement's averaged runs and single timer, and
 * TraceUtils' naming of the calling method.
 */
package com.zenvavo.android.library.utils;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void comparatorChainAsksTheNextOnlyOnATie() {
		ComparatorChain<String> chain = new ComparatorChain<>();
		// Length first, natural order only on a tie: length 3 gives Abc, Zug; length 4 gives Alpe,
		// Alpe, Bahn.
		chain.setComapartors(Arrays.asList(Comparator.comparingInt(String::length), Comparator.naturalOrder()));
		List<String> lifts = Arrays.asList("Zug", "Alpe", "Bahn", "Abc", "Alpe");
		lifts.sort(chain);
		assertEquals("[Abc, Zug, Alpe, Alpe, Bahn]", lifts.toString());
	}

	@Test
	public void timeMeasurementAveragesRunsAndTimesOne() throws Exception {
		int[] runs = { 0 };
		// Runs the task 3 times, each a 20 ms busy wait, and returns the average in milliseconds.
		long average = new TimeMeasurement(3, () -> {
			runs[0]++;
			for (long end = System.currentTimeMillis() + 20; System.currentTimeMillis() < end;)
				;
		}).start();
		assertTrue(runs[0] == 3 && average >= 20 && average < 1000);
		// Stopping with no measurement started gives 0.
		assertEquals(0, TimeMeasurement.stopMeasurement()); // none started
		TimeMeasurement.startMeasurement();
		Thread.sleep(30);
		assertTrue(TimeMeasurement.stopMeasurement() >= 30);
	}

	private static String whoCalls() {
		// Both getPredecessor calls and both formatted calls must name the test method, the caller
		// of whoCalls, as "Caller: class-->method".
		return TraceUtils.getPredecessor().getMethodName() + " " + TraceUtils.getPredecessor(0).getMethodName() + " "
				+ TraceUtils.getFormattedPredecessor() + " " + TraceUtils.getFormattedPredecessor(0);
	}

	@Test
	public void traceUtilsNameTheCaller() {
		String me = "Caller: " + getClass().getName() + "-->traceUtilsNameTheCaller";
		assertEquals("traceUtilsNameTheCaller traceUtilsNameTheCaller " + me + " " + me, whoCalls());
	}
}
