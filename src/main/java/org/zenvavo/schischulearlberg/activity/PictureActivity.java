/*
 * Shows every file in an asset folder as a swipeable page of images. createIntent packs the folder
 * and a title into the intent. onCreate lists the folder, records each file as a folder-relative
 * path, and only then attaches the pager adapter, which builds an ImageFragment for each path when
 * it is needed.
 */
package org.zenvavo.schischulearlberg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.fragments.ImageFragment;

public class PictureActivity extends AbstractActivity {

    public static final String TITLE = "titel";

    public static final String ASSET_FOLDER = "assets";

    private List<String> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures);

        String assetfolder = getIntent().getStringExtra(ASSET_FOLDER);

        // Listing and adapter setup share one try, so if listing fails, for instance because no
        // folder extra was given, the pager gets no adapter and stays empty.
        try {
            for (String resource : getAssets().list(assetfolder)) {
                // Paths follow the order the asset listing returns; for example, folder ski and
                // file a.jpg give ski/a.jpg.
                pages.add(assetfolder + "/" + resource);
                Log.d("PictureActivity", "assetfolder " + assetfolder + "/" + resource );
            }
            ViewPager pager = findViewById(R.id.view_pager);
            pager.setAdapter(new Adapter(getSupportFragmentManager()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent createIntent(Context context, String title, String assetfolder) {
        Intent result = new Intent(context, PictureActivity.class);
        result.putExtra(PictureActivity.TITLE, title);
        result.putExtra(PictureActivity.ASSET_FOLDER, assetfolder);
        return result;
    }


    /**
     * The state pager adapter drops off-screen image fragments and keeps only their saved state.
     */
    private class Adapter extends FragmentStatePagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Bundle bundle = ImageFragment.createBundle(pages.get(index));
            return Fragment.instantiate(PictureActivity.this, ImageFragment.class.getName(), bundle);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
