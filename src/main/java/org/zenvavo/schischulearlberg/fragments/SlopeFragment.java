/*
 * Lists slopes from the storage model under a pistes legend header, loading them the same way as
 * the lift list. One task made in onCreate runs on each resume and each refresh unless it is
 * already running. The adapter is a field, so its data survives view rebuilds. After a load the
 * host's current region goes to the adapter, and later switches come in through onRegionChanged.
 */
package org.zenvavo.schischulearlberg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvavo.android.library.storage.StorageException;

import java.util.List;

import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.activity.LiftActivity;
import org.zenvavo.schischulearlberg.adapter.SlopeAdapter;
import org.zenvavo.schischulearlberg.model.Slope;
import org.zenvavo.schischulearlberg.model.StorageModel;
import org.zenvavo.schischulearlberg.utils.SkiFragmentTask;

public class SlopeFragment extends AbstractRegionAwareFragment {

    private SlopeAdapter adapter = new SlopeAdapter();

    private SkiFragmentTask<Void, List<Slope>> task;

    public SlopeFragment() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new SlopeTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slopes, null);
        ListView listview = view.findViewById(android.R.id.list);
        // Added before setAdapter, the order that older ListView versions need for header views.
        listview.addHeaderView(inflater.inflate(R.layout.view_legend_pists, null));
        listview.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        retry(false);
    }

    @Override
    protected void retry(boolean force) {
        // Resume and refresh behave alike; the force flag has no effect here.
        if (!task.isRunning()) {
            task.execute();
        }
    }

    private class SlopeTask extends SkiFragmentTask<Void, List<Slope>> {
        public SlopeTask() {
            super(SlopeFragment.this);
        }

        @Override
        protected List<Slope> backgroundAction(Void value) throws StorageException {
            return StorageModel.getInstance().getSlopes(getContext());
        }

        @Override
        protected void onSuccess(List<Slope> value) {
            super.onSuccess(value);
            adapter.setObjects(value);
            // The host must be a LiftActivity or this cast fails; the region is applied again so
            // it acts on the freshly set list.
            adapter.onRegionChanged(((LiftActivity) getActivity()).getCurrentRegion());
        }
    }

    @Override
    public void onRegionChanged(int region) {
        adapter.onRegionChanged(region);
    }

}
