/*
 * Lists lifts loaded from the storage model by a background task, with a legend header above the
 * list. The adapter outlives the view. The one task created in onCreate runs again on each resume
 * or refresh unless it is still running. After a load the hosting LiftActivity's current region
 * goes to the adapter; later switches arrive through onRegionChanged.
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
import org.zenvavo.schischulearlberg.adapter.LiftAdapter;
import org.zenvavo.schischulearlberg.model.Lift;
import org.zenvavo.schischulearlberg.model.StorageModel;
import org.zenvavo.schischulearlberg.utils.SkiFragmentTask;

public class LiftFragment extends AbstractRegionAwareFragment {

    private LiftAdapter adapter = new LiftAdapter();

    private SkiFragmentTask<Void, List<Lift>> task;

    public LiftFragment() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = new LiftTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lift, null);
        ListView listview = view.findViewById(android.R.id.list);
        // The header is added before setAdapter, the order that older ListView versions require.
        listview.addHeaderView(inflater.inflate(R.layout.view_legend_lifts, null));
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
        // force is ignored: a refresh and a resume both just start the task, and a call made while
        // it runs is dropped.
        if (!task.isRunning()) {
            task.execute();
        }
    }

    private class LiftTask extends SkiFragmentTask<Void, List<Lift>> {

        public LiftTask() {
            super(LiftFragment.this);
        }

        @Override
        protected List<Lift> backgroundAction(Void value) throws StorageException {
            return StorageModel.getInstance().getLifts(getContext());
        }

        @Override
        protected void onSuccess(List<Lift> value) {
            super.onSuccess(value);
            adapter.setObjects(value);
            // The host is cast, so this fragment must live in a LiftActivity; the region is
            // applied again because the adapter has just received a new list.
            adapter.onRegionChanged(((LiftActivity) getActivity()).getCurrentRegion());
        }
    }

    @Override
    public void onRegionChanged(int region) {
        adapter.onRegionChanged(region);
    }

}
