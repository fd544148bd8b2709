/*
 * Checks that the full-width views take the whole offered 1080 px whether the width spec is
 * AT_MOST or EXACTLY, and that they derive their height from the drawable's aspect ratio while the
 * height spec is UNSPECIFIED.
 */
package com.zenvavo.android.library.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.schischulearlberg.R;

@RunWith(RobolectricTestRunner.class)
public class FullWidthViewTest {

	private static String measured(View view, int mode) {
		view.measure(MeasureSpec.makeMeasureSpec(1080, mode), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
	}

	@Test
	public void fullOfferedWidthHeightToTheDrawablesRatio() {
		FullWidthImageView image = new FullWidthImageView(RuntimeEnvironment.getApplication());
		image.setImageResource(R.drawable.map_preview); // 300 x 225
		// 1080 * 225 / 300 = 810.
		assertEquals("1080x810", measured(image, MeasureSpec.AT_MOST));
		FullWidthView view = new FullWidthView(RuntimeEnvironment.getApplication());
		view.setBackgroundResource(R.drawable.map); // 3000 x 2254
		// 1080 * 2254 / 3000 = 811.44, shown as 811.
		assertEquals("1080x811", measured(view, MeasureSpec.EXACTLY));
		view.setBackground(null);
		// Without a background there is no ratio, and the height falls to 0.
		assertEquals("1080x0", measured(view, MeasureSpec.EXACTLY));
	}
}
