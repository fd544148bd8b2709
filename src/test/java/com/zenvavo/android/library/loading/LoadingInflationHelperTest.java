package com.zenvavo.android.library.loading;

import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvavo.android.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// No layout resource has a LoadingPanel root, so only the views that get no panel are tried.
@RunWith(RobolectricTestRunner.class)
public class LoadingInflationHelperTest {

	@Test
	public void noPanelUnlessTheOneChildIsARelativeLayout() {
		Context c = RuntimeEnvironment.getApplication();
		assertNull(LoadingInflationHelper.inflatePanel(new View(c), R.layout.view_loadingpanel));
		FrameLayout group = new FrameLayout(c);
		group.addView(new FrameLayout(c));
		assertNull(LoadingInflationHelper.inflatePanel(group, R.layout.view_loadingpanel));
		group.addView(new RelativeLayout(c), 0); // now two children
		assertNull(LoadingInflationHelper.inflatePanel(group, R.layout.view_loadingpanel));
	}
}
