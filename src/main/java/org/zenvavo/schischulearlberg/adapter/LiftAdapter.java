/*
 * Lists lifts for the selected region, with section headers. setObjects keeps the full list, and
 * updateDisplayedData filters it by currentRegion into the parent adapter's list. fillViewholder
 * then reads that filtered list to decide where headers go.
 */
package org.zenvavo.schischulearlberg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.model.Constants;
import org.zenvavo.schischulearlberg.model.Lift;

public class LiftAdapter extends AbstractRegionAwareAdapter<Lift, LiftAdapter.ViewHolder> {

	/**
	 * Unfiltered list from the last setObjects call, null until the first one.
	 */
	private List<Lift> data;

	public LiftAdapter() {
		super(R.layout.list_item_lift);
	}

	@Override
	public void initViewholder(View base, ViewHolder holder) {
		holder.liftStatus = base.findViewById(R.id.list_item_lift_statusimage);
		holder.name = base.findViewById(R.id.list_item_lift_name);
		holder.header = base.findViewById(R.id.list_item_header);
		holder.headerContainer = base.findViewById(R.id.list_item_header_container);
		holder.openingHours = base.findViewById(R.id.list_item_lift_description);
		holder.liftSymbol = base.findViewById(R.id.list_item_lift_symbol);
	}

	@Override
	public void fillViewholder(Lift item, int position, ViewHolder holder) {
		// Rows are reused, so the header is hidden first and shown again only when this row starts
		// a section.
		holder.headerContainer.setVisibility(View.GONE);

		holder.name.setText(item.getName());
		holder.openingHours.setText(item.getDescription() != null ? item.getDescription() : "");
		holder.liftSymbol.setImageResource(item.getType().getDrawableRes());
		holder.liftStatus.setImageResource(item.getStatus().getDrawableRes());

		// The first row always gets a header: the St. Anton string when its region equals
		// REGION_ST_ANTON, otherwise the Lech string.
		if (position == 0) {
			holder.header.setText(item.getRegion() == Constants.REGION_ST_ANTON ? R.string.region_stanton
					: R.string.region_lech);
			holder.headerContainer.setVisibility(View.VISIBLE);
		} else {
			Lift previousItem = this.getItem(position - 1);
			// A later row gets the region_warth header only when its region value is higher than
			// that of the row before it in the filtered list, for example a previous value of 2
			// and a current value of 3.
			if (previousItem.getRegion() < item.getRegion()) {
				holder.header.setText(R.string.region_warth);
				holder.headerContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

	public class ViewHolder {
		private ImageView liftStatus;

		private TextView name;

		private ImageView liftSymbol;

		private TextView openingHours;

		private TextView header;

		private LinearLayout headerContainer;
	}

	@Override
	public void setObjects(List<Lift> objects) {
		this.data = objects;
		// The new data is filtered right away, so the shown list follows the latest data.
		updateDisplayedData();
	}

	@Override
	public void onRegionChanged(int region) {
		currentRegion = region;
		updateDisplayedData();
	}

	private void updateDisplayedData() {
		if (data == null) {
			// no data has been set so far. So just do nothing
			return;
		}

		// region 1 shows only its own lifts, any other region shows all but region 1
		super.setObjects(Lists.newArrayList(Iterables.filter(data, new Predicate<Lift>() {
			// With REGION_ARLBERG_EAST selected, only REGION_ST_ANTON lifts pass. With any other
			// selection, every lift outside REGION_ST_ANTON passes. Null entries never pass.
			@Override
			public boolean apply(@Nullable Lift lift) {
				if (lift != null) {
					if (currentRegion == Constants.REGION_ARLBERG_EAST) {
						return lift.getRegion() == Constants.REGION_ST_ANTON;
					} else {
						return lift.getRegion() != Constants.REGION_ST_ANTON;
					}
				}
				return false;
			}
		})));

		// Tells the list to redraw once the parent's list has been replaced.
		notifyDataSetChanged();
	}

}
