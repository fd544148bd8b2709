/*
 * Lists weather entries loaded from the storage model by a background task. Unlike the lift and
 * slope lists it passes no region and no context. The load starts once when the view is created
 * and again on each refresh. The adapter is created with the fragment and keeps its data when the
 * view is rebuilt.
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
import org.zenvavo.schischulearlberg.adapter.WeatherAdapter;
import org.zenvavo.schischulearlberg.model.StorageModel;
import org.zenvavo.schischulearlberg.model.Weather;
import org.zenvavo.schischulearlberg.utils.SkiFragmentTask;

public class WeatherFragment extends AbstractRefreshFragment {

    private WeatherAdapter adapter = new WeatherAdapter();

    private WeatherLoadingTask loadingTask;

    private ListView listview;

    public WeatherFragment() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingTask = new WeatherLoadingTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, null);
        listview = view.findViewById(android.R.id.list);
        listview.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because loading starts here and not in onResume, coming back to the fragment without
        // rebuilding its view does not reload.
        retry(false);
    }

    @Override
    protected void retry(boolean force) {
        // A refresh while the task is running is dropped, and force is not used.
        if (!loadingTask.isRunning()) {
            loadingTask.execute();
        }
    }

    private class WeatherLoadingTask extends SkiFragmentTask<Void, List<Weather>> {

        public WeatherLoadingTask() {
            super(WeatherFragment.this);
        }

        @Override
        protected List<Weather> backgroundAction(Void value) throws StorageException {
            return StorageModel.getInstance().getWeather();
        }

        @Override
        protected void onSuccess(List<Weather> value) {
            super.onSuccess(value);
            adapter.setObjects(value);
        }

    }

}
