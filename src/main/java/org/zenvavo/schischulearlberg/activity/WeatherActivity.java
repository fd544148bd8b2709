/*
 * Weather tab screen: after the base tab activity's onCreate it shows the weather layout, and it
 * fills its options menu from the shared fragment_menu resource.
 */
package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import org.zenvavo.schischulearlberg.R;

/**
 * Weather tab: hosts the WeatherFragment, whose refresh item this screen's menu holds.
 */
public class WeatherActivity extends AbstractTabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The refresh item comes from this shared menu file; the method then returns whatever the
		// superclass's onPrepareOptionsMenu returns for the filled menu.
		inflater.inflate(R.menu.fragment_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}
}
