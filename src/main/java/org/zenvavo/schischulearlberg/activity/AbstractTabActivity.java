/*
 * Base activity for screens that share a tab bar. After the layout is set, each of the five tab
 * views is tagged with the activity class it opens and routes its clicks here. On resume, the tab
 * tagged with the running class is drawn selected. A click on another tab first returns to
 * MainActivity, unless that is the current screen, and then starts the tab's activity. With
 * hasLoader set, the layout's loading panel is wired so its retry button calls retry.
 */
package org.zenvavo.schischulearlberg.activity;

import android.content.Intent;
import android.view.View;

import com.zenvavo.android.library.views.LoadingPanel;

import java.util.ArrayList;
import java.util.List;

import org.zenvavo.schischulearlberg.R;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractTabActivity extends AbstractActivity implements View.OnClickListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTabActivity.class);

	private LoadingPanel panel;
	private View info;
	private View elevators;
	private View livecams;
	private View weather;
	private View avalange;

	private List<View> views = new ArrayList<View>();
	private boolean hasLoader;

	public AbstractTabActivity() {
		hasLoader = false;
	}

	public AbstractTabActivity(boolean hasLoader) {
		this.hasLoader = hasLoader;
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout must contain all five tab ids, and also the loading panel id when hasLoader
		// is set.
		super.setContentView(layoutResID);
		info = findViewById(R.id.view_tabbar_info);
		info.setTag(InfoActivity.class);
		weather = findViewById(R.id.view_tabbar_weather);
		weather.setTag(WeatherActivity.class);
		livecams = findViewById(R.id.view_tabbar_livecams);
		livecams.setTag(LivecamsActivity.class);
		elevators = findViewById(R.id.view_tabbar_pisten);
		elevators.setTag(LiftActivity.class);
		avalange = findViewById(R.id.view_tabbar_lawinen);
		avalange.setTag(AvalancheActivity.class);
		info.setOnClickListener(this);
		weather.setOnClickListener(this);
		livecams.setOnClickListener(this);
		elevators.setOnClickListener(this);
		avalange.setOnClickListener(this);
		views.add(info);
		views.add(weather);
		views.add(elevators);
		views.add(livecams);
		views.add(avalange);
		if (hasLoader)
			createLoader();
	}

	private void createLoader() {
		panel = findViewById(R.id.loadingpanel);
		panel.setRetryListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				retry();
			}
		});
	}

	public LoadingPanel getLoadingPanel() {
		return panel;
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (View view : views) {
			// Compares class objects, so only the exact running class matches.
			view.setSelected(view.getTag() == getClass());
		}
	}

	@Override
	public void onClick(View view) {
		Class<?> clazz = (Class<?>) view.getTag();
		if (clazz != getClass()) {
			if (!getClass().equals(MainActivity.class)) {
				Intent intent = new Intent(this, MainActivity.class);
				// If MainActivity is already in the task, CLEAR_TOP closes the screens above it,
				// so the new tab opens on top of MainActivity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			Intent intent = new Intent(this, clazz);
			startActivity(intent);
		} else {
			LOGGER.debug("Not opening again!");
		}
	}

	/**
	 * Does nothing but log; subclasses override it.
	 */
	protected void retry() {
		LOGGER.debug("No oop.");
	}
}
