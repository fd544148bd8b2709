/*
 * Turns list items into row views built from one or more layout resources, inflating a row only
 * when the list offers no view to reuse. For a new row, its view type picks the layout. Subclass
 * hooks then create a holder and bind it to the row, and the holder is stored in the row's tag.
 * Reused rows take the holder back from that tag. Every call ends with fillViewholder for the item
 * at that position.
 */
package com.zenvavo.android.library.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class LazyListAdapter<E, VIEWHOLDER> extends ListAdapter<E> {

	private int[] layoutRes;

	private LayoutInflater inflater;

	public LazyListAdapter(final List<E> objs, final int... layoutRes) {
		super(objs);
		this.layoutRes = layoutRes;
	}

	public LazyListAdapter(final List<E> objs, final int layoutRes) {
		this(objs, new int[] { layoutRes });
	}

	public LazyListAdapter(final int layoutRes) {
		this(null, layoutRes);
	}

	public LazyListAdapter(final int... layoutRes) {
		this(null, layoutRes);
	}

	@Override
	public int getViewTypeCount() {
		return layoutRes.length;
	}

	@Override
	public int getItemViewType(final int position) {
		// Always type 0, so only the first layout is used unless a subclass overrides this. Any
		// result must be a valid index into layoutRes.
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		VIEWHOLDER holder;
		if (convertView == null) {
			if (inflater == null)
				inflater = LayoutInflater.from(parent.getContext());
			int itemViewType = getItemViewType(position);
			convertView = inflater.inflate(layoutRes[itemViewType], parent, false);
			try {
				holder = getViewTypeCount() == 1 ? createHolder() : createHolder(itemViewType);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (getViewTypeCount() == 1)
				initViewholder(convertView, holder);
			else
				initViewholder(convertView, holder, itemViewType);
			convertView.setTag(holder);
		} else {
			holder = (VIEWHOLDER) convertView.getTag();
		}
		fillViewholder(getObject(position), position, holder);
		return convertView;
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	public VIEWHOLDER createHolder() {
		return null;
	}

	public VIEWHOLDER createHolder(int type) {
		return null;
	}

	public void initViewholder(View view, VIEWHOLDER holder) {
	}

	public void initViewholder(View view, VIEWHOLDER holder, int type) {
	}

	public abstract void fillViewholder(E obj, int position, VIEWHOLDER holder);

}
