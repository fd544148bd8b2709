/*
 * Hosts three swipeable pages (lifts, slopes and a piste map) and passes the ski region chosen by
 * two radio buttons to the page that is showing. A FragmentPager builds the pages and records each
 * instance as the ViewPager creates or restores it, so the activity can reach the live fragment by
 * position. A region change goes only to the visible page. A page that becomes visible is told the
 * current region when it is selected, so each region-aware page catches up when shown.
 */
package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.fragments.AbstractRegionAwareFragment;
import org.zenvavo.schischulearlberg.fragments.LiftFragment;
import org.zenvavo.schischulearlberg.fragments.PistsMapFragment;
import org.zenvavo.schischulearlberg.fragments.SlopeFragment;
import org.zenvavo.schischulearlberg.model.Constants;

public class LiftActivity extends AbstractTabActivity
        implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private ViewPager pager;

    private FragmentPager adapter;

    private RadioButton arlbergEast;

    private RadioButton arlbergWest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lift);
        pager = findViewById(R.id.view_pager);
        // A limit of 3 with three pages keeps every page alive once made, so the cached fragment
        // references stay usable while swiping.
        pager.setOffscreenPageLimit(3);
        adapter = new FragmentPager(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        arlbergEast = findViewById(R.id.button_arlberg_east);
        arlbergWest = findViewById(R.id.button_arlberg_west);
        // East is checked before the listeners are attached, so this starting value triggers no
        // onCheckedChanged.
        arlbergEast.setChecked(true);
        arlbergEast.setOnCheckedChangeListener(this);
        arlbergWest.setOnCheckedChangeListener(this);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // no refresh button on the map page
        if (pager.getCurrentItem() != 2) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Switching buttons fires this for both of them. Only the button turning on passes the
        // checks below, so the fragment is notified once per change. A page not yet instantiated
        // yields null and is skipped.
        Fragment fragment = adapter.getFragmentAt(pager.getCurrentItem());
        if (fragment != null && fragment instanceof AbstractRegionAwareFragment) {
            AbstractRegionAwareFragment fragmentInstance = (AbstractRegionAwareFragment) fragment;
            if (button == arlbergEast && checked) {
                fragmentInstance.onRegionChanged(Constants.REGION_ARLBERG_EAST);
            } else if (button == arlbergWest && checked) {
                fragmentInstance.onRegionChanged(Constants.REGION_ARLBERG_WEST);
            }
        }
    }

    /**
     * Anything other than east being checked, including neither button being checked, counts as
     * west.
     */
    public int getCurrentRegion() {
        if (arlbergEast.isChecked()) {
            return Constants.REGION_ARLBERG_EAST;
        } else {
            return Constants.REGION_ARLBERG_WEST;
        }
    }



    @Override
    public void onPageSelected(int position) {
        Fragment fragment = adapter.getFragmentAt(position);
        if (fragment != null && fragment instanceof AbstractRegionAwareFragment) {
            AbstractRegionAwareFragment fragmentInstance = (AbstractRegionAwareFragment) fragment;
            fragmentInstance.onRegionChanged(getCurrentRegion());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    private class FragmentPager extends FragmentPagerAdapter {

        /**
         * Indexed by page position and filled in instantiateItem; a slot stays null until the
         * ViewPager first creates that page.
         */
        private Fragment[] fragments = new Fragment[3];

        public FragmentPager(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)      return getString(R.string.fragment_lifts_title);
            else if (position == 1) return getString(R.string.fragment_slopes_title);
            else                    return getString(R.string.fragment_pists_title);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;

            switch (position) {
                case 0:
                    result = new LiftFragment();
                    break;
                case 1:
                    result = new SlopeFragment();
                    break;
                case 2:
                    result = new PistsMapFragment();
                    break;
                // Not reached while getCount returns 3.
                default:
                    result = new LiftFragment();
            }

            return result;
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet and otherwise reuses
         * one the FragmentManager restored. The instance is therefore cached here, because caching
         * it in getItem would miss restored fragments.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Nullable
        public Fragment getFragmentAt(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return 3;
        }

    }
}
