/*
 * Adapter that shows each string of its list as the text of one list_item_simple row, with a
 * holder that keeps the row's single TextView.
 */
package org.zenvavo.schischulearlberg.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvavo.android.library.views.adapters.LazyListAdapter;

import org.zenvavo.schischulearlberg.R;

public class SimpleAdapter extends LazyListAdapter<String, SimpleAdapter.ViewHolder> {

	public SimpleAdapter() {
		super(R.layout.list_item_simple);
	}

	public class ViewHolder {
		private TextView text;
	}

	@Override
	public void initViewholder(View base, ViewHolder holder) {
		holder.text = base.findViewById(R.id.list_item_simple_text);
	}

	@Override
	public void fillViewholder(String item, int position, ViewHolder holder) {
		// The item is shown exactly as given, with no formatting.
		holder.text.setText(item);

	}

	@Override
	public ViewHolder createHolder() {
		return new ViewHolder();
	}

}
