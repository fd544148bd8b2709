/*
 * Base for list adapters that keep the selected region in currentRegion and filter their list
 * again when onRegionChanged is called.
 */
package org.zenvavo.schischulearlberg.adapter;

import com.zenvavo.android.library.views.adapters.LazyListAdapter;

public abstract class AbstractRegionAwareAdapter<E, P> extends LazyListAdapter<E, P> {

	protected int currentRegion;

	public AbstractRegionAwareAdapter(int layout) {
		super(layout);
	}

	public abstract void onRegionChanged(int region);

}
