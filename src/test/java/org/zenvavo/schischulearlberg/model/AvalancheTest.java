package org.zenvavo.schischulearlberg.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class AvalancheTest {

	private static String rating(String loc, String begin, String value, String elevation) {
		return "<DangerRating><locRef href='" + loc + "'/><validTime><TimePeriod><beginPosition>2026-12-" + begin
				+ "</beginPosition><endPosition>2026-12-13T23:59:00</endPosition></TimePeriod></validTime>" + elevation
				+ value + "</DangerRating>";
	}

	@Test
	public void parseNodeKeepsRatedAT8R3RatingsInTheOrderOfTheirBeginDates() throws Exception {
		String xml = "<Bulletin><validTime><TimeInstant><timePosition>2026-12-12</timePosition></TimeInstant></validTime>"
				+ "<bulletinResultsOf><BulletinMeasurements><dangerRatings>"
				+ rating("AT8R3", "13T00:00:00", "<mainValue>4</mainValue>", "<validElevation><ElevationRange uom='m'/></validElevation>")
				+ rating("AT8R3", "12T08:00:00", "", "")
				+ rating("AT8R3", "12T09:00:00", "<mainValue></mainValue>", "")
				+ rating("AT8R1", "12T06:00:00", "<mainValue>5</mainValue>", "")
				+ rating("AT8R3", "12T12:00:00", "<mainValue>3</mainValue>", "")
				+ "</dangerRatings></BulletinMeasurements></bulletinResultsOf></Bulletin>";
		Avalanche avalanche = new Avalanche();
		avalanche.parseNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));

		// other regions and ratings without a value are left out; the next day's midnight comes last
		List<Avalanche.DangerRating> ratings = avalanche.getDangerRatings();
		assertEquals(2, ratings.size());
		assertEquals(3, ratings.get(0).getValue());
		assertEquals(4, ratings.get(1).getValue());
		assertEquals("00:00", ratings.get(1).getTimeBegin());
		// a range with a unit but no bounds has no elevation to show
		assertFalse(ratings.get(1).hasElevation());
	}
}
