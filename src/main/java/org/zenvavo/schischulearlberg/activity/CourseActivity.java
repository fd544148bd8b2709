/*
 * Shows the course list from a string array resource and, on a tap, opens the pages for that row.
 * onCreate fills the adapter with the array, and onItemClick maps the tapped position through the
 * POS_ constants to a WebActivity or WebCourseActivity intent. That intent points at bundled asset
 * pages and takes the row's own text as its title. The constants are bare indexes into the array,
 * so they must follow its order: reordering the array entries without changing them opens the
 * wrong pages.
 */
package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.adapter.SimpleAdapter;

public class CourseActivity extends AbstractTabActivity implements AdapterView.OnItemClickListener {

    /**
     * Row indexes into R.array.activity_course_courses; each must equal the position of its entry
     * there, whatever order they are declared in here.
     */
    private static final int POS_KIDS = 2;
    private static final int POS_PRIVATE_INSTRUCTOR = 3;

    private static final int POS_SNOWBOARD = 1;

    private static final int POS_SKI = 0;

    private static final int POS_ON_PISTE = 4;

    private static final int POS_OFF_PISTE = 5;

    private static final int POS_NORDIC = 6;

    private static final int POS_TRENDS = 7;

    private static final int POS_NO_HANDICAP = 8;

    /**
     * Kept from onCreate so onItemClick can reuse the tapped row's text as the next screen's
     * title.
     */
    private String[] items;

    private SimpleAdapter adapter = new SimpleAdapter();
    private ListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course);
        items = getResources().getStringArray(R.array.activity_course_courses);
        listview = findViewById(android.R.id.list);
        listview.setAdapter(adapter);
        // The adapter shows the same array that items holds, so a click position indexes both
        // alike.
        adapter.setObjects(Arrays.asList(items));
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position with no case, such as a tenth or later row, starts nothing.
        switch (position) {
            case POS_KIDS:
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/Kids/kinderkurse.html",
                        "file:///android_asset/Kids/kinderkurse_preise.html",
                        "file:///android_asset/Kids/kinderkurse_koennerstufen.html",
                        "kinder"));
                break;

            // Nordic has only a main page, so the price and level slots are passed as null.
            case POS_NORDIC:
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/Nordic/nordic_langlauf_telemark.html",
                        null,
                        null,
                        "nordic"));
                break;

            case POS_TRENDS:
                startActivity(WebActivity.createIntent(this, items[position],
                        "file:///android_asset/trends.html"));
                break;

            case POS_NO_HANDICAP:
                startActivity(WebActivity.createIntent(this, items[position],
                        "file:///android_asset/no-handicap.html"));
                break;

            case POS_SNOWBOARD:
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/Snowboard/snowboardkurse.html",
                        "file:///android_asset/Snowboard/snowboardkurse_preise.html",
                        "file:///android_asset/Snowboard/snowboardkurse_koennerstufen.html",
                        "snowboard"));
                break;

            // Private lessons use the overload that takes only a main page and a price page.
            case POS_PRIVATE_INSTRUCTOR:
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/Privatlehrer/privatlehrer.html",
                        "file:///android_asset/Privatlehrer/privatlehrer_preise.html"));
                break;

            case POS_SKI:
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/Ski/skikurse.html",
                        "file:///android_asset/Ski/skikurse_preise.html",
                        "file:///android_asset/Ski/skikurse_koennerstufen.html",
                        "ski"));
                break;

            // Guided on-piste tours pass a single page, the shortest WebCourseActivity overload
            // used here.
            case POS_ON_PISTE:
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/guiding-on-piste.html")
                );
                break;

            case POS_OFF_PISTE:
                // Off-piste passes null in the slot where other courses pass a short key such as
                // ski, then adds a video link and its label from R.string.powder_club_video.
                startActivity(WebCourseActivity.createIntent(this, items[position],
                        "file:///android_asset/GuidingOffPiste/guiding-off-piste.html",
                        "file:///android_asset/GuidingOffPiste/guiding-off-piste_preise.html",
                        "file:///android_asset/GuidingOffPiste/powder-club_koennerstufen.html",
                        null, "https://www.youtube.com/watch?v=2c7whhQacL8", getString(R.string.powder_club_video)
                ));
                break;
        }
    }
}
