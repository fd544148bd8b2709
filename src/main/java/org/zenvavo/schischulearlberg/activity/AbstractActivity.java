package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen; turns off the window transition animations unless a screen keeps them.
 */
public class AbstractActivity extends AppCompatActivity {

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// after onCreate's setContentView, which takes the theme's animations while they are 0
		if (isAnimationsDisabled()) {
			getWindow().setWindowAnimations(0);
		}
	}

	/**
	 * Screens that keep their transition animations return false.
	 */
	protected boolean isAnimationsDisabled() {
		return true;
	}
}
