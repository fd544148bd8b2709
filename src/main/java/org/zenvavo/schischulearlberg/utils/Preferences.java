/*
 * Stores the chosen livecam's URL and display name in one private SharedPreferences file, reached
 * through a lazily created process-wide instance. Callers get the instance with getInstance, then
 * read or write each value by its key; writes go through commit, which applies them without
 * blocking.
 */
package org.zenvavo.schischulearlberg.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Created on the first getInstance call, then reused for every later call.
     */
    private static Preferences skiPreferences;

    private SharedPreferences sharedPreferences;

    private static final String SELECTED_LIVECAM = "selected_livecam";
    private static final String SELECTED_LIVECAM_NAME = "selected_livecam_name";

    /**
     * Synchronized so two threads can't both see null and build separate instances; the context
     * passed on later calls is ignored.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (skiPreferences == null) {
            skiPreferences = new Preferences(context);
        }
        return skiPreferences;
    }

    private Preferences(Context context) {
        // The preferences file is named after the app's package name.
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * True once a URL has been stored, even if it was an empty string.
     */
    public boolean hasSelectedLivecam() {
        return sharedPreferences.contains(SELECTED_LIVECAM);
    }

    public String getSelectedLivecam() {
        // Returns an empty string when nothing has been stored yet.
        return sharedPreferences.getString(SELECTED_LIVECAM, "");
    }

    public void setSelectedLivecam(String url) {
        commit(sharedPreferences.edit().putString(SELECTED_LIVECAM, url));
    }

    public String getSelectedLivecamName() {
        return sharedPreferences.getString(SELECTED_LIVECAM_NAME, "");
    }

    public void setSelectedLivecamName(String title) {
        commit(sharedPreferences.edit().putString(SELECTED_LIVECAM_NAME, title));
    }

    /**
     * apply writes to memory at once and saves to disk in the background.
     */
    private void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }

}
