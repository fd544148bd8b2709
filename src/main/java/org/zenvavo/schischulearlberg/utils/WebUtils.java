/*
 * Opens a URL in a Custom Tab with default styling, launched from the given activity.
 */
package org.zenvavo.schischulearlberg.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class WebUtils {

    public static void openCustomTab(Activity activity, String src) {
        final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Uri.parse accepts any string, so a malformed src is only noticed at launch.
        customTabsIntent.launchUrl(activity, Uri.parse(src));
    }

}
