package org.zenvavo.schischulearlberg.model;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	/** A forecast element as the weather XML holds it. */
	public static Weather parse(String date, String children) throws Exception {
		Weather weather = new Weather();
		weather.parseNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<forecast date=\"" + date + "\">" + children + "</forecast>")))
				.getDocumentElement());
		return weather;
	}

	@Test
	public void parseNodeReadsEachChildIntoItsField() throws Exception {
		Weather w = parse("2027-01-01", "<symbol>snow</symbol><temp-night>-11</temp-night><temp-day>-7</temp-day>"
				+ "<hours-of-sunshine>2</hours-of-sunshine><below-zero-border>500</below-zero-border>"
				+ "<rainfall-risk-am>90</rainfall-risk-am><rainfall-risk-pm>80</rainfall-risk-pm>");

		assertEquals("01.01.27 Friday", w.getFormattedDate() + " " + w.getFormattedDay());
		assertEquals(Constants.API_WEATHER_IMAGE + "snow.png", w.getSymbolUrl());
		assertEquals("-11 -7 2 500 90 80", String.join(" ", w.getTempNight(), w.getTempDay(),
				w.getHoursOfSunshine(), w.getBelowZeroBoder(), w.getRainFallRiskAm(), w.getRainFallRiskPm()));
	}
}
