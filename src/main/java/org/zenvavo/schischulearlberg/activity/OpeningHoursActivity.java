/*
 * Shows the info layout filled from R.array.activity_info_infopoints, the same array the info
 * screen lists. It registers a click listener whose handler is empty, so tapping a row leaves the
 * screen as it is.
 */
package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.adapter.SimpleAdapter;

public class OpeningHoursActivity extends AbstractTabActivity implements AdapterView.OnItemClickListener {


    private SimpleAdapter adapter = new SimpleAdapter();
    private ListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        listview = findViewById(android.R.id.list);
        listview.setAdapter(adapter);
        adapter.setObjects(Arrays.asList(getResources().getStringArray(R.array.activity_info_infopoints)));
        listview.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
    }
}
