/*
 * Lists info points from a string array resource and acts on a tap according to its position.
 * Position 0 opens the course list, position 1 opens a web form in a custom tab, positions 2 to 5
 * open bundled asset pages titled with the row's text, and position 6 opens a video in any app
 * that can view it. Positions are fixed indexes, so the array order must match the branches.
 */
package org.zenvavo.schischulearlberg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Locale;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.adapter.SimpleAdapter;
import org.zenvavo.schischulearlberg.utils.WebUtils;

public class InfoActivity extends AbstractTabActivity implements AdapterView.OnItemClickListener {

    private String[] items;

    private SimpleAdapter adapter = new SimpleAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        items = getResources().getStringArray(R.array.activity_info_infopoints);
        ListView listview = findViewById(android.R.id.list);
        listview.setAdapter(adapter);
        adapter.setObjects(Arrays.asList(items));
        listview.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        if (position == 0) {
            startActivity(new Intent(this, CourseActivity.class));
        }
        else if (position == 1) {
            // Picks the layout suffix from the device language: a language code containing de,
            // such as de, gives DE; any other, such as fr, gives EN.
            String language = Locale.getDefault().getLanguage();
            final String url = "https://fm.school.example/fmi/webd/WebClient?script=start_nav&$layout=fragebogen" +
                    (language.contains("de")?"DE" :"EN");
            WebUtils.openCustomTab(this, url);
        }
        else if (position == 2) {
            startActivity(WebActivity.createIntent(this, items[position], "file:///android_asset/fis-regeln.html"));
        }
        else if (position == 3) {
            startActivity(WebActivity.createIntent(this, items[position], "file:///android_asset/kontakt.html"));
        }

        else if (position == 4) {
            startActivity(WebActivity.createIntent(this, items[position], "file:///android_asset/impressum.html"));
        }

        else if (position == 5) {
            startActivity(WebActivity.createIntent(this, items[position], "file:///android_asset/agb.html"));
        }

        else if (position == 6) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=R27qbFe0oQU"));
            // Starting the view intent can fail when no installed app accepts it; the failure is
            // only logged, so the tap does nothing visible.
            try {
                startActivity(i);
            } catch (Exception e) {
                Log.d("YOUTUBE ERROR", "can not open youtube app");
            }
        }
    }
}
