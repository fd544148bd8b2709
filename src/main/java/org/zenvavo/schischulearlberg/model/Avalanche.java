/*
 * Turns an avalanche bulletin XML document into display data: the bulletin date, several text
 * comments, fixed resource ids for the western region, and a time-sorted list of danger ratings.
 * parseNode must run before any getter that formats a date. The inner DangerRating objects share
 * this instance's date formats and its getTagsContent helper, so they are only created during that
 * parse.
 */
package org.zenvavo.schischulearlberg.model;

import androidx.annotation.StringRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.zenvavo.schischulearlberg.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Avalanche {

    private static Logger LOGGER = LoggerFactory.getLogger(Avalanche.class);

    /**
     * These formats are per instance and use the default locale; DANGER_FORMAT and
     * DISPLAY_DANGER_DATE are also used by DangerRating.
     */
    private SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat DANGER_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat DISPLAY_DANGER_DATE = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private Date date;
    private String highlights;
    private String travelAdvisoryComment;
    private String snowPackStructureComment;
    private String wxSynopsisComment;
    private String comment;
    @StringRes
    private int region;
    @StringRes
    private int source;
    @StringRes
    private int sourceLink;
    private List<DangerRating> dangerRatings = new ArrayList<>();

    private SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.getDefault());

    /**
     * Reads the date, then the BulletinMeasurements node, whose children supply the text fields
     * and the danger ratings. Ratings are appended to the existing list, so a second call on the
     * same instance adds to the ratings from the first.
     */
    public void parseNode(Document document) throws XPathExpressionException, ParseException {
        XPath xPath = XPathFactory.newInstance().newXPath();

        date = DATE_FORMAT.parse(getTagsContent(xPath, document, "/Bulletin/validTime/TimeInstant/timePosition"));

        Node node = (Node) xPath.evaluate("/Bulletin/bulletinResultsOf/BulletinMeasurements", document, XPathConstants.NODE);

        this.highlights = getTagsContent(xPath, node, "highlights");
        this.travelAdvisoryComment = getTagsContent(xPath, node, "travelAdvisoryComment");
        this.snowPackStructureComment = getTagsContent(xPath, node, "snowpackStructureComment");
        this.wxSynopsisComment = getTagsContent(xPath, node, "wxSynopsisComment");
        this.comment = getTagsContent(xPath, node, "comment");

        // The region, source and link are fixed resource ids rather than values read from the
        // document.
        region = R.string.activity_avalange_region_west;
        source = R.string.activity_avalange_source_west;
        sourceLink = R.string.activity_avalange_source_link_west;

        // Selects only DangerRating elements that have a locRef child whose href attribute is
        // exactly AT8R3.
        NodeList dangerRatingsNode = (NodeList) xPath.evaluate("dangerRatings/DangerRating[locRef[@href='" + "AT8R3" + "']]", node, XPathConstants.NODESET);
        for(int i = 0; i < dangerRatingsNode.getLength(); i++) {
            Node dangerRatingNode = dangerRatingsNode.item(i);

            String value = getTagsContent(xPath, dangerRatingNode, "mainValue");
            // Ratings without mainValue text are skipped, so DangerRating.parseNode only ever
            // receives a node with a value to parse.
            if (value != null && !value.equals("")) {
                DangerRating dangerRating = new DangerRating();
                dangerRating.parseNode(xPath, dangerRatingNode);
                LOGGER.debug(dangerRating.toString());
                dangerRatings.add(dangerRating);
            }
        }
        // Sorts by start time through DangerRating.compareTo.
        Collections.sort(dangerRatings);
    }

    /**
     * Returns the text of the first node the query matches, including text from its descendants,
     * or null when nothing matches.
     */
    private String getTagsContent(XPath xPath, Node node, String xQuery) throws XPathExpressionException {
        Node element = (Node) xPath.evaluate(xQuery, node, XPathConstants.NODE);
        String result = null;
        if (element != null) {
            result = element.getTextContent();
        }

        return result;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Needs a prior parseNode, since it formats the parsed date with a weekday pattern such as a
     * full day name followed by dd.MM.yyyy.
     */
    public String getFormattedDate() {
        return DISPLAY_FORMAT.format(date);
    }

    public String getHighlights() {
        return highlights;
    }

    public String getTravelAdvisoryComment() {
        return travelAdvisoryComment;
    }

    public String getSnowPackStructureComment() {
        return snowPackStructureComment;
    }

    public String getWxSynopsisComment() {
        return wxSynopsisComment;
    }

    public String getComment() {
        return comment;
    }

    public List<DangerRating> getDangerRatings() {
        return dangerRatings;
    }

    @StringRes
    public int getRegion() {
        return region;
    }

    @StringRes
    public int getSource() {
        return source;
    }

    @StringRes
    public int getSourceLink() {
        return sourceLink;
    }

    /**
     * A non-static inner class, so every rating belongs to the Avalanche that parsed it and uses
     * that instance's formats.
     */
    public class DangerRating implements Comparable<DangerRating> {

        private Date timeBegin;
        private Date timeEnd;
        private int value;
        private String elevationUnit;
        private String elevationBegin;
        private String elevationEnd;

        /**
         * Values 1 to 4 get their own icon; any other value, including 0 or 6, shows the level 5
         * icon.
         */
        public int getDrawableRes() {
            if (value == 1) {
                return R.drawable.warning_level_1;
            } else if (value == 2) {
                return R.drawable.warning_level_2;
            } else if (value == 3) {
                return R.drawable.warning_level_3;
            } else if (value == 4) {
                return R.drawable.warning_level_4;
            } else {
                return R.drawable.warning_level_5;
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Only hours and minutes are kept, so a period starting at noon shows as 12:00.
         */
        public String getTimeBegin() {
            return DISPLAY_DANGER_DATE.format(timeBegin);
        }

        public String getTimeEnd() {
            return DISPLAY_DANGER_DATE.format(timeEnd);
        }

        /**
         * Orders by start time only; two ratings with the same start compare as 0.
         */
        @Override
        public int compareTo(DangerRating other) {
            return this.timeBegin.compareTo(other.timeBegin);
        }

        public String getElevationUnit() {
            return elevationUnit;
        }

        public String getElevationBegin() {
            return elevationBegin;
        }

        public String getElevationEnd() {
            return elevationEnd;
        }

        public void parseNode(XPath xPath, Node node) throws XPathExpressionException, ParseException {
            // The caller has already checked that mainValue is not empty, but non-numeric text
            // still throws NumberFormatException.
            value = Integer.parseInt(getTagsContent(xPath, node, "mainValue"));

            // Times are parsed without a zone, so they are read in the default time zone.
            timeBegin = DANGER_FORMAT.parse(getTagsContent(xPath, node, "validTime/TimePeriod/beginPosition"));
            timeEnd = DANGER_FORMAT.parse(getTagsContent(xPath, node, "validTime/TimePeriod/endPosition"));
            Node elevationRangeNode = (Node) xPath.evaluate("validElevation/ElevationRange", node, XPathConstants.NODE);
            if (elevationRangeNode != null) {
                // The unit comes from the uom attribute of ElevationRange; the bounds are its
                // beginPosition and endPosition children and stay null if absent.
                elevationUnit = elevationRangeNode.getAttributes().getNamedItem("uom").getNodeValue();
                elevationBegin = getTagsContent(xPath, elevationRangeNode, "beginPosition");
                elevationEnd = getTagsContent(xPath, elevationRangeNode, "endPosition");
            }
        }

        @Override
        public String toString() {
            return "DangerRating [timeBegin=" + timeBegin + ", timeEnd=" + timeEnd + ", value=" + value
                    + ", elevationUnit=" + elevationUnit + ", elevationFrom=" + elevationBegin + ", elevationTo=" + elevationEnd + "]";
        }

        public boolean hasElevation() {
            // True only when a unit is known and at least one bound exists.
            return elevationUnit != null && (elevationBegin != null || elevationEnd != null);
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof DangerRating)) {
                return false;
            }

            DangerRating other = (DangerRating) obj;
            // Compares the HH:mm strings, so two ratings with the same clock times on different
            // days count as equal.
            return this.getTimeBegin().equals(other.getTimeBegin()) && this.getTimeEnd().equals(other.getTimeEnd());
        }
    }
}
