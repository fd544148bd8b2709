/*
 * Keeps a replaceable item list behind BaseAdapter. A null list counts as zero items, and
 * setObjects swaps the list and notifies observers so attached views redraw.
 */
package com.zenvavo.android.library.views.adapters;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapter<E> extends BaseAdapter {
	private List<E> objs;

	public ListAdapter(final List<E> objs) {
		this.objs = objs;
	}

	public ListAdapter() {
		this(null);
	}

	@Override
	public int getCount() {
		return objs == null ? 0 : objs.size();
	}

	@Override
	public E getItem(int position) {
		return objs.get(position);
	}

	protected E getObject(int position) {
		return objs.get(position);
	}

	public void setObjects(List<E> objs) {
		this.objs = objs;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

}
