/*
 * Checks LoadingInflationHelper.inflatePanel under Robolectric. A panel is expected only when the
 * given view is a group with exactly one child and that child is a RelativeLayout. The panel then
 * goes into that child, fills its height and stays invisible until startLoading. In every other
 * layout the helper returns null.
 */
package com.zenvavo.android.library.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvavo.android.library.R;
import com.zenvavo.android.library.views.LoadingPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingInflationHelperTest {

	/**
	 * Wraps the test application in the app's AppTheme style, so every view and inflated layout in
	 * these tests gets that theme.
	 */
	private final Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
			org.zenvavo.schischulearlberg.R.style.AppTheme);

	@Test
	public void panelFillsTheOneRelativeLayoutChild() {
		FrameLayout screen = new FrameLayout(c);
		RelativeLayout content = new RelativeLayout(c);
		content.addView(new View(c));
		screen.addView(content);

		// The panel is expected inside the single RelativeLayout child, not in the outer
		// FrameLayout passed in.
		LoadingPanel panel = LoadingInflationHelper.inflatePanel(screen, org.zenvavo.schischulearlberg.R.layout.loadingpanel);

		assertSame(content, panel.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.getLayoutParams().height);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		panel.startLoading();
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void noPanelUnlessTheOneChildIsARelativeLayout() {
		// A plain View has no children, so no panel is made.
		assertNull(LoadingInflationHelper.inflatePanel(new View(c), R.layout.view_loadingpanel));
		FrameLayout group = new FrameLayout(c);
		group.addView(new FrameLayout(c));
		assertNull(LoadingInflationHelper.inflatePanel(group, R.layout.view_loadingpanel));
		// Inserting at index 0 makes the RelativeLayout the first child, but with two children the
		// helper still returns null.
		group.addView(new RelativeLayout(c), 0); // now two children
		assertNull(LoadingInflationHelper.inflatePanel(group, R.layout.view_loadingpanel));
	}
}
