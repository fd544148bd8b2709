/*
 * Holds the fields shared by lift and slope records and fills them from one JSON object: the name,
 * a status code mapped to an icon-bearing enum, a numeric region, and an optional description from
 * a nested "details" object. Subclasses call fillFromJSON through super first and then read their
 * own keys.
 */
package org.zenvavo.schischulearlberg.model;

import com.zenvavo.android.library.rest.IJsonable2;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.schischulearlberg.R;

public abstract class AbstractSlopeLift implements IJsonable2 {

    private String name;
    private STATUS status;
    private String description;
    private int region;

    public enum STATUS {
        OPEN(R.drawable.icon_lift_open),
        CLOSED(R.drawable.icon_lift_closed),
        UNKNOWN(R.drawable.icon_lift_unknown);

        private int drawableRes;

        private STATUS(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        /**
         * "94" and "0" both map to CLOSED and every other string, including an empty one, maps to
         * OPEN, so UNKNOWN is never produced here.
         */
        public static STATUS getInstance(String string) {
            if (string.equals("94")) {
                return CLOSED;
            } else if(string.equals("0")) {
                return CLOSED;
            } else {
                return OPEN;
            }
        }
    }

    @Override
    public void fillFromJSON(JSONObject json) throws JSONException {
        this.name = json.getString("name");
        this.status = STATUS.getInstance(json.getString("status"));
        // Region arrives as text, so "2" becomes 2; non-numeric text throws NumberFormatException.
        this.region = Integer.valueOf(json.getString("region"));
        // Without a "details" object the description stays null.
        if (json.has("details")) {
            JSONObject details = json.getJSONObject("details");
            this.description = details.getString("Beschreibung");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public STATUS getStatus() {
        return status;
    }

    public int getRegion() {
        return region;
    }

}
