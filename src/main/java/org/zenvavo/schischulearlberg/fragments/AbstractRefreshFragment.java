/*
 * Base fragment that connects the options-menu refresh item to an overridable retry hook and can
 * look up a loading panel in its view. Subclasses pass hasLoader to the constructor. When it is
 * true, the panel is fetched in onViewCreated, so getLoadingPanel returns null before that point
 * or whenever hasLoader is false.
 */
package org.zenvavo.schischulearlberg.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.schischulearlberg.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractRefreshFragment extends Fragment {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractRefreshFragment.class);

    private LoadingPanel panel;

    private boolean hasLoader;

    public AbstractRefreshFragment(boolean hasLoader) {
        this.hasLoader = hasLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected is called for this fragment's menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasLoader) {
            panel = view.findViewById(R.id.loadingpanel);
        }
    }

    public LoadingPanel getLoadingPanel() {
        return panel;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOGGER.debug("Refresh: " + this.getClass().getName());
        if (item.getItemId() == R.id.menu_refresh) {
            retry(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The default does nothing; subclasses override it, and force is true when the user picks the
     * refresh item.
     */
    protected void retry(boolean force) {
        LOGGER.debug("No oop.");
    }

}
