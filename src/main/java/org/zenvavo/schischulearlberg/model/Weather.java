/*
 * Parses one forecast XML element into display strings: the date is read from the element's date
 * attribute and kept in two display formats, and known child elements fill the remaining fields.
 * The symbol becomes an icon URL by joining it to the icon prefix from Constants.
 */
package org.zenvavo.schischulearlberg.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Node;

public class Weather {

    /**
     * These two formats are static and shared by every instance, while the weekday format below is
     * per instance and follows the default locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat DISPLAY_DATE_FORMAT_DATE = new SimpleDateFormat("dd.MM.yy");

    private SimpleDateFormat DISPLAY_DATE_FORMAT_DAY = new SimpleDateFormat("EEEE", Locale.getDefault());

    private Date date;
    private String formattedDay;
    private String formattedDate;
    private String symbol;
    private String tempNight;
    private String tempDay;
    private String hoursOfSunshine;
    private String belowZeroBoder;
    private String rainFallRiskAm;
    private String rainFallRiskPm;

    public void parseNode(Node node) throws Exception {
        // The date attribute must match yyyy-MM-dd; it is then shown as a full weekday name and as
        // dd.MM.yy with two-digit day, month and year.
        this.date = DATE_FORMAT.parse(node.getAttributes().getNamedItem("date").getTextContent());
        this.formattedDay = DISPLAY_DATE_FORMAT_DAY.format(this.date);
        this.formattedDate = DISPLAY_DATE_FORMAT_DATE.format(this.date);

        // Only direct children are examined; unknown names are skipped, a missing child leaves its
        // field null, and a repeated child keeps its last value.
        for(int i = 0; i< node.getChildNodes().getLength(); i++) {
            Node child = node.getChildNodes().item(i);
            if (child.getNodeName().equals("symbol")) {
                this.symbol = child.getTextContent();
            } else if (child.getNodeName().equals("temp-night")) {
                this.tempNight = child.getTextContent();
            } else if (child.getNodeName().equals("temp-day")) {
                this.tempDay = child.getTextContent();
            } else if (child.getNodeName().equals("hours-of-sunshine")) {
                this.hoursOfSunshine = child.getTextContent();
            } else if (child.getNodeName().equals("below-zero-border")) {
                this.belowZeroBoder = child.getTextContent();
            } else if (child.getNodeName().equals("rainfall-risk-am")) {
                this.rainFallRiskAm = child.getTextContent();
            } else if (child.getNodeName().equals("rainfall-risk-pm")) {
                this.rainFallRiskPm = child.getTextContent();
            }
        }
    }

    public Date getDay() {
        return date;
    }
    public String getFormattedDay() {
        return formattedDay;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getSymbolUrl() {
        // If no symbol child was seen, the URL ends in null.png.
        return Constants.API_WEATHER_IMAGE + symbol + ".png";
    }
    public String getTempNight() {
        return tempNight;
    }
    public String getTempDay() {
        return tempDay;
    }
    public String getHoursOfSunshine() {
        return hoursOfSunshine;
    }
    public String getBelowZeroBoder() {
        return belowZeroBoder;
    }
    public String getRainFallRiskAm() {
        return rainFallRiskAm;
    }
    public String getRainFallRiskPm() {
        return rainFallRiskPm;
    }

    @Override
    public String toString() {
        return "Weather [day=" + date + ", symbol=" + symbol + ", tempNight=" + tempNight + ", tempDay=" + tempDay + ", hoursOfSunshine=" + hoursOfSunshine + ", belowZeroBoder=" + belowZeroBoder + ", rainFallRiskAm=" + rainFallRiskAm + ", rainFallRiskPm=" + rainFallRiskPm + "]";
    }
}
