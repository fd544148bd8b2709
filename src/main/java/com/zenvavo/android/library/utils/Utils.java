package com.zenvavo.android.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public abstract class Utils {

	private Utils() {
	}

	/**
	 * Size of the default display in pixels.
	 */
	public static Point getDisplayDimensions(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * Heap size the system grants this app, in MB.
	 */
	public static int getMemoryClass(Context context) {
		// For example, 24 means the app may use about 24 MB of heap.
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
