/*
 * A lift record that adds a type, mapped from a numeric code string to an icon enum, to the shared
 * fields. Lifts sort by region, then by name.
 */
package org.zenvavo.schischulearlberg.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.schischulearlberg.R;

public class Lift extends AbstractSlopeLift implements Comparable<Lift>{

    private TYPE type;

    public enum TYPE {
        TWOER(R.drawable.lift_typ_sessel),
        FOURER(R.drawable.lift_typ_sessel),
        SIXER(R.drawable.lift_typ_sessel),
        EIGHTER(R.drawable.lift_typ_sessel),
        GONDEL(R.drawable.lift_typ_gondel),
        SCHLEPPLIFT(R.drawable.lift_typ_schlepplift),
        UNKNOWN(R.drawable.empty_rectangle);

        private int drawableRes;

        private TYPE(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public int getDrawableRes() {
            return drawableRes;
        }

        /**
         * Only "71", "72" and "73" are recognised, so FOURER, SIXER and EIGHTER are never
         * returned; null or any other code gives UNKNOWN, since equals is called on the literal.
         */
        public static TYPE getInstance(String string) {
            if ("71".equals(string)) return TWOER;
            else if ("72".equals(string)) return GONDEL;
            else if ("73".equals(string)) return SCHLEPPLIFT;
            else return UNKNOWN;
        }
    }

    @Override
    public void fillFromJSON(JSONObject json) throws JSONException {
        super.fillFromJSON(json);
        this.type = TYPE.getInstance(json.getString("type"));
    }

    public TYPE getType() {
        return type;
    }

    @Override
    public int compareTo(@NonNull Lift lift) {
        // Region 1 against region 2 gives -1, so lower region numbers come first; ties fall back
        // to a case-sensitive name comparison.
        int compare = this.getRegion() - lift.getRegion();
        if (compare == 0) {
            return this.getName().compareTo(lift.getName());
        }
        return compare;
    }
}
