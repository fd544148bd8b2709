/*
 * Tests a list whose rows fall into sections by their first letter, with a header pinned at the
 * top that names the current section and is pushed up by the next one. The nested Adapter prefixes
 * a row with * when it starts its section. shown() can lay the list out at 480x120, then draws it
 * and reports the first two rows with the header's text and top. It reports that the header was
 * not drawn when the overridden onDraw never counted a draw.
 */
package com.zenvavo.android.library.views;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvavo.android.library.views.adapters.SectionIndexAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionListViewTest {

	static class Adapter extends SectionIndexAdapter<String, TextView[]> {
		Adapter(String... rows) { super(Arrays.asList(rows), org.zenvavo.schischulearlberg.R.layout.list_item_simple); }
		/**
		 * The section key is the first character, so rows must be non-empty.
		 */
		@Override protected String getType(String row) { return row.substring(0, 1); }
		@Override public TextView[] createHolder() { return new TextView[1]; }
		@Override public void initViewholder(View view, TextView[] holder) { holder[0] = (TextView) view; }
		@Override public void fillViewHolder(String row, int i, TextView[] holder, boolean first) { holder[0].setText(first ? "*" + row : row); }
	}

	private final Context c = RuntimeEnvironment.getApplication();
	private final int[] draws = { 0 };
	private final TextView header = new TextView(c) {
		@Override protected void onDraw(Canvas canvas) { draws[0]++; }
	};
	private final SectionListView list = new SectionListView(c);

	// The first two rows and the header drawn, laid out 480 x 120 px if asked.
	private String shown(boolean layOut) {
		if (layOut) {
			list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 120);
		}
		// Reset before each draw so that an earlier draw cannot make the header look drawn.
		draws[0] = 0;
		list.draw(new Canvas(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888)));
		String rows = "";
		for (int i = 0; i < Math.min(2, list.getChildCount()); i++)
			rows += ((TextView) list.getChildAt(i)).getText() + " ";
		return rows + (draws[0] > 0 ? header.getText() + "@" + header.getTop() : "no header");
	}

	@Test
	public void sectionsTheirFirstRowsAndThePinnedHeader() {
		// The header is 100 px tall, so when pushed its top is the end of its section's last row
		// minus 100: 30 - 100 = -70 below.
		header.setLayoutParams(new AbsListView.LayoutParams(480, 100));
		list.setPinnedHeaderView(header);
		list.setAdapter(new Adapter("Alpe", "Arlberg", "Berg", "Chalet"));
		assertEquals("*Alpe Arlberg A@0", shown(true));
		// Puts Arlberg's top one row height above 30, so that it ends 30 px down, assuming rows
		// are as tall as Alpe.
		list.setSelectionFromTop(1, 30 - list.getChildAt(0).getHeight());
		// Arlberg ends 30 px down and is the last of A: the header of B pushes A's up.
		assertEquals("Arlberg *Berg A@-70", shown(true));
		// Configuring the header for position 3 directly shows Chalet's section C at the top;
		// shown(false) draws without a new layout.
		list.configureHeaderView(3);
		assertEquals("Arlberg *Berg C@0", shown(false));
		// An empty adapter draws no header.
		list.setAdapter(new Adapter());
		assertEquals("no header", shown(true));
		// Only a SectionIndexAdapter is accepted, and a plain ArrayAdapter must throw.
		try {
			list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, new String[] { "A" }));
			fail();
		} catch (RuntimeException expected) {
		}
		Adapter adapter = new Adapter("Berg", "Alpe", "Bach");
		// Sections come sorted, and each maps to its first row in list order: A to 1 (Alpe) and B
		// to 0 (Berg).
		assertEquals("[A, B] 1 0", Arrays.toString(adapter.getSections()) + " " + adapter.getPositionForSection(0) + " "
				+ adapter.getPositionForSection(1));
		// Without a pinned header the list must still measure and lay out.
		SectionListView bare = new SectionListView(c); // no pinned header
		bare.setAdapter(adapter);
		bare.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
		bare.layout(0, 0, 480, 120);
		// Null objects leave no sections rather than throwing.
		adapter.setObjects(null);
		assertEquals(0, adapter.getSections().length);
	}
}
