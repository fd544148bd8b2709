/*
 * Lists slopes for the selected region with section headers, in the same way as the lift list.
 * setObjects keeps the full list, and updateDisplayedData filters it by currentRegion into the
 * parent adapter. fillViewholder fills each row with the name, status, number, difficulty icon and
 * an optional description.
 */
package org.zenvavo.schischulearlberg.adapter;

import android.text.TextUtils;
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
import org.zenvavo.schischulearlberg.model.Slope;

public class SlopeAdapter extends AbstractRegionAwareAdapter<Slope, SlopeAdapter.ViewHolder> {

	/**
	 * Unfiltered slopes from the last setObjects call, null until the first one.
	 */
	private List<Slope> data;

	public SlopeAdapter() {
		super(R.layout.list_item_slope);
	}

	@Override
	public void initViewholder(View base, ViewHolder holder) {
		holder.status = base.findViewById(R.id.list_item_slope_statusimage);
		holder.name = base.findViewById(R.id.list_item_slope_name);
		holder.description = base.findViewById(R.id.list_item_slope_description);
		holder.slopeNumber = base.findViewById(R.id.list_item_slope_number);
		holder.difficulty = base.findViewById(R.id.list_item_slope_difficulty);
		holder.header = base.findViewById(R.id.list_item_header);
		holder.headerContainer = base.findViewById(R.id.list_item_header_container);
	}

	@Override
	public void fillViewholder(Slope item, int position, ViewHolder holder) {
		holder.name.setText(item.getName());
		holder.status.setImageResource(item.getStatus().getDrawableRes());
		// A reused row may carry a header from an earlier item, so the header is hidden before the
		// section check below.
		holder.headerContainer.setVisibility(View.GONE);
		// An empty or null description hides its view, so the row takes no space for it.
		if (!TextUtils.isEmpty(item.getDescription())) {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(item.getDescription());
		} else {
			holder.description.setVisibility(View.GONE);
		}
		holder.slopeNumber.setText(item.getSlopeNumber());
		// UNKNOWN difficulty has no icon, so the image is cleared rather than left over from a
		// reused row.
		if (item.getDifficulty() == Slope.DIFFICULTY.UNKNOWN) {
			holder.difficulty.setImageDrawable(null);
		} else {
			holder.difficulty.setImageResource(item.getDifficulty().getDrawableRes());
		}

		// The first row gets the St. Anton header when its region is REGION_ST_ANTON, otherwise
		// the Lech header.
		if (position == 0) {
			holder.header.setText(item.getRegion() == Constants.REGION_ST_ANTON ? R.string.region_stanton
					: R.string.region_lech);
			holder.headerContainer.setVisibility(View.VISIBLE);
		} else {
			Slope previousItem = this.getItem(position - 1);
			// A later row gets the region_warth header only when its region value is higher than
			// that of the row before it in the filtered list.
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
		private ImageView status;

		private TextView name;

		private TextView description;

		private TextView slopeNumber;

		private ImageView difficulty;

		private TextView header;

		private LinearLayout headerContainer;

	}

	@Override
	public void setObjects(List<Slope> objects) {
		this.data = objects;
		updateDisplayedData();
	}

	@Override
	public void onRegionChanged(int region) {
		currentRegion = region;
		updateDisplayedData();
	}

	/**
	 * Returns early until setObjects has supplied data, since onRegionChanged can be called first.
	 */
	private void updateDisplayedData() {
		if (data == null) {
			// no data has been set so far. So just do nothing
			return;
		}

		// region 1 shows only its own slopes, any other region shows all but region 1
		super.setObjects(Lists.newArrayList(Iterables.filter(data, new Predicate<Slope>() {
			@Override
			public boolean apply(@Nullable Slope slope) {
				if (slope != null) {
					// REGION_ARLBERG_EAST keeps only REGION_ST_ANTON slopes, and any other
					// selection keeps every other slope. Null entries are dropped.
					if (currentRegion == Constants.REGION_ARLBERG_EAST) {
						return slope.getRegion() == Constants.REGION_ST_ANTON;
					} else {
						return slope.getRegion() != Constants.REGION_ST_ANTON;
					}
				}
				return false;
			}
		})));
	}

}
