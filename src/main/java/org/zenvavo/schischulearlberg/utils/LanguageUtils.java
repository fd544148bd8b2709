package org.zenvavo.schischulearlberg.utils;

import android.content.Context;
import android.text.TextUtils;

import org.zenvavo.schischulearlberg.R;

public abstract class LanguageUtils {

    private LanguageUtils() {
    }

    public static String langify(Context context, String src) {
        // Empty paths and paths already pointing into an lproj folder are returned unchanged, so
        // calling this twice never nests folders.
        if (TextUtils.isEmpty(src) || src.contains("lproj")) {
            return src;
        }
        // For "img/a/b.png", lastIndex points at the final slash, so path is "img/a/" and name is
        // "b.png"; a bare "b.png" has no slash (-1), an empty path and the whole name.
        final int lastIndex = src.lastIndexOf("/");
        String path = TextUtils.substring(src, 0, lastIndex + 1);
        String name = TextUtils.substring(src, lastIndex + 1, src.length());

        String locale = context.getString(R.string.asset_language);
        String lang = "en.lproj";
        // Any value other than "_en" falls back to the German folder.
        if (!"_en".equals(locale)) {
            lang = "de.lproj";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(path).append(lang).append("/").append(name);

        return sb.toString();
    }

}
