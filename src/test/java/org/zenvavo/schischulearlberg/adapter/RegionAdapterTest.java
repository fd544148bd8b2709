/*
 * Checks SlopeAdapter's region filter and row recycling. Three slopes are built from JSON, and the
 * region is set before the data arrives, which must still filter it. A row's view is then recycled
 * for another row, and every optional field shown by the first must be cleared.
 */
package org.zenvavo.schischulearlberg.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.model.Slope;

@RunWith(RobolectricTestRunner.class)
public class RegionAdapterTest {

	@Test
	public void regionSetBeforeDataFiltersItAndRecycledRowsKeepNothingOld() throws Exception {
		List<Slope> slopes = new ArrayList<>();
		// Each entry holds name, region, difficulty and, optionally, a description.
		String[][] rows = { { "1 A", "1", "68", "Race" }, { "Zz", "2", "68" }, { "Bb", "1", "99" } };
		for (String[] row : rows) {
			JSONObject json = new JSONObject().put("name", row[0]).put("status", "1").put("region", row[1])
					.put("difficulty", row[2]);
			Slope slope = new Slope();
			// Only the entry with four values gets a details object carrying a description.
			slope.fillFromJSON(row.length > 3 ? json.put("details", new JSONObject().put("Beschreibung", row[3])) : json);
			slopes.add(slope);
		}
		SlopeAdapter adapter = new SlopeAdapter();
		// Set before setObjects, so the filter must also apply to data given later; two of the
		// three slopes are in region 1.
		adapter.onRegionChanged(1);
		adapter.setObjects(slopes);
		assertEquals(2, adapter.getCount());

		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// The view of row 0, which has a header, a description and more, is passed back in as
		// convertView for row 1.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals("Bb", ((TextView) row.findViewById(R.id.list_item_slope_name)).getText().toString());
		// Row 1 is not the first of its region and has no description, number or known difficulty,
		// so each of these must be cleared.
		assertEquals(View.GONE, row.findViewById(R.id.list_item_header_container).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.list_item_slope_description).getVisibility());
		assertEquals("", ((TextView) row.findViewById(R.id.list_item_slope_number)).getText().toString());
		assertNull(((ImageView) row.findViewById(R.id.list_item_slope_difficulty)).getDrawable());
	}
}
