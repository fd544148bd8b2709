package org.zenvavo.schischulearlberg.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlopeLiftTest {

	private static Slope slope(String name, String difficulty) throws Exception {
		Slope slope = new Slope();
		slope.fillFromJSON(new JSONObject().put("name", name).put("status", "1").put("region", "2")
				.put("difficulty", difficulty));
		return slope;
	}

	@Test
	public void statusTypeAndDifficultyCodes() throws Exception {
		List<String> read = new ArrayList<>();
		for (String code : new String[] { "94", "0", "71", "72", "73", "2", "" }) {
			Lift lift = new Lift();
			lift.fillFromJSON(new JSONObject().put("name", "L").put("status", code).put("region", "3")
					.put("type", code));
			read.add(lift.getStatus() + " " + lift.getType());
		}
		for (String code : new String[] { "68", "69", "70", "63", "64", "62", "61" }) {
			read.add(slope("S", code).getDifficulty().toString());
		}
		assertEquals("[CLOSED UNKNOWN, CLOSED UNKNOWN, OPEN TWOER, OPEN GONDEL, OPEN SCHLEPPLIFT, OPEN UNKNOWN,"
				+ " OPEN UNKNOWN, SLOPE_EASY, SLOPE_MEDIUM, SLOPE_HARD, ROUTE_NORMAL, ROUTE_EXTREM, HIGH_ALPINE_TOUR,"
				+ " UNKNOWN]", read.toString());
	}

	@Test
	public void aPrefixOfOneToThreeCharactersBeforeTheFirstSpaceIsTheSlopeNumber() throws Exception {
		List<String> read = new ArrayList<>();
		for (String name : new String[] { "1 Kandahar", "12a Alte Abfahrt", "1234 Weg", " Weg", "Wiese" }) {
			Slope slope = slope(name, "68");
			read.add(slope.getSlopeNumber() + "|" + slope.getName());
		}
		assertEquals("[1|Kandahar, 12a|Alte Abfahrt, |1234 Weg, | Weg, |Wiese]", read.toString());
	}
}
