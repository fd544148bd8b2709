/*
 * A ListView that, from every constructor, turns on the vertical fading edge and, on API levels
 * above Froyo, switches off the over-scroll glow.
 */
package org.zenvavo.schischulearlberg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class StyledListView extends ListView {

	public StyledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StyledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StyledListView(Context context) {
		super(context);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		setVerticalFadingEdgeEnabled(true);

		// setOverScrollMode exists only after Froyo, so older devices skip it, and the lint
		// warning for the newer call is suppressed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

	}

}
