/*
 * A slope record that adds a difficulty, mapped from a numeric code string to an icon enum, and a
 * slope number split off the front of the name. Slopes sort by region, then by the name left after
 * that split.
 */
package org.zenvavo.schischulearlberg.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.schischulearlberg.R;

public class Slope extends AbstractSlopeLift implements Comparable<Slope> {

    private String slopeNumber;
    private DIFFICULTY difficulty;

    public enum DIFFICULTY {
        SLOPE_EASY(R.drawable.schwierigkeitsgrad_pisten_blau),
        SLOPE_MEDIUM(R.drawable.schwierigkeitsgrad_pisten_rot),
        SLOPE_HARD(R.drawable.schwierigkeitsgrad_pisten_schwarz),
        ROUTE_NORMAL(R.drawable.schwierigkeitsgrad_routen_normal),
        ROUTE_EXTREM(R.drawable.schwierigkeitsgrad_routen_schwer),
        HIGH_ALPINE_TOUR(R.drawable.icon_lift_closed),
        /**
         * UNKNOWN carries 0 instead of a drawable id, so callers have to treat 0 as having no
         * icon.
         */
        UNKNOWN(0);

        private int drawableRes;

        private DIFFICULTY(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        /**
         * Null or any code not listed gives UNKNOWN, since equals is called on the literal.
         */
        public static DIFFICULTY getInstance(String string) {
            if ("68".equals(string)) return SLOPE_EASY;
            else if ("69".equals(string)) return SLOPE_MEDIUM;
            else if ("70".equals(string)) return SLOPE_HARD;
            else if ("63".equals(string)) return ROUTE_NORMAL;
            else if ("64".equals(string)) return ROUTE_EXTREM;
            else if ("62".equals(string)) return HIGH_ALPINE_TOUR;
            else return UNKNOWN;
        }
    }

    @Override
    public void fillFromJSON(JSONObject json) throws JSONException {
        super.fillFromJSON(json);

        // Namen am ersten Space aufteilen
        int index = getName().indexOf(' ');
        // A number is split off only when the first space sits at index 1 to 3: "12 Schindler"
        // gives number "12" and name "Schindler", while a first space at index 7 or a leading
        // space keeps the full name and an empty number.
        if (index > 0 && index <= 3) {
            slopeNumber = getName().substring(0, index);
            setName(getName().substring(index + 1, getName().length()));
        } else {
            slopeNumber = "";
        }

        // Read after the name split; a missing "difficulty" key throws JSONException.
        this.difficulty = DIFFICULTY.getInstance(json.getString("difficulty"));
    }

    public String getSlopeNumber() {
        return slopeNumber;
    }

    public DIFFICULTY getDifficulty() {
        return difficulty;
    }

    @Override
    public int compareTo(@NonNull Slope slope) {
        // The name compared here has already lost its number, so numbers do not affect the order
        // within a region.
        int compare = this.getRegion() - slope.getRegion();
        if (compare == 0) {
            return this.getName().compareTo(slope.getName());
        }
        return compare;
    }
}
