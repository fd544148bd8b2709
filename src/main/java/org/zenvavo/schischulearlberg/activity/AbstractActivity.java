package org.zenvavo.schischulearlberg.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen; turns off the window transition animations, into and out of the screen,
 * unless a screen keeps them.
 */
public class AbstractActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAnimationsDisabled()) {
			// Called after super.onCreate, so the opening transition is replaced by none.
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish to replace the closing transition.
		if (isAnimationsDisabled()) {
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Screens that keep their transition animations return false.
	 */
	protected boolean isAnimationsDisabled() {
		return true;
	}
}
