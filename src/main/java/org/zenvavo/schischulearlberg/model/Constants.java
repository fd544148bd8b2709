/*
 * Holds app-wide constants: region numbers, the weather XML address and icon prefix, a webcam
 * page, an app package id, and image cache sizes in bytes.
 */
package org.zenvavo.schischulearlberg.model;

public abstract class Constants {

    /**
     * Two region numbering schemes share values: REGION_ST_ANTON and REGION_ARLBERG_EAST are both
     * 1, REGION_LECH_ZUERS and REGION_ARLBERG_WEST are both 2.
     */
    public static final int REGION_LECH_ZUERS = 2;
    public static final int REGION_ST_ANTON = 1;

    private static String API_AVALANGE_TEST_OLD_DATA = "http://dev.test-host.example/LLBTirol.xml";

    public static String API_WEATHER = "https://www.sports-academy.example/typo3conf/ext/wc_oberlandwetter/pi1/xml/oberlandwetter.xml";
    public static String API_WEATHER_IMAGE = "http://www.sports-academy.example/webservices/wetter/icons/";

    public static String LIVECAMS_URL = "https://webtv.feratel.com/webtv/?design=v3&cam=5691&c2=0";

    public static String NOTRUF_APP = "at.tirol_notfall";

    /**
     * 1024 * 1024 * 10 is 10,485,760 bytes; the _24 variant below is 3,145,728 bytes.
     */
    public static int IMAGE_CACHESIZE = 1024 * 1024 * 10;
    public static int IMAGE_CACHESIZE_24 = 1024 * 1024 * 3;

    public static final int REGION_ARLBERG_EAST = 1;
    public static final int REGION_ARLBERG_WEST = 2;

    public static final int REGION_WARTH_SCHROECKEN = 3;
}
