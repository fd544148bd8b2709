package com.zenvavo.android.library.logging;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

/**
 * Configures the slf4j backend (java.util.logging through slf4j-jdk14) from a properties asset.
 */
public abstract class AndroidLoggerFactory {

	private AndroidLoggerFactory() {
	}

	/**
	 * Reads the asset as java.util.logging properties: handlers, formats and levels per logger.
	 * A missing or unreadable asset keeps the current configuration.
	 */
	public static void loadProperties(Context context, String assetName) {
		// Try-with-resources closes the asset stream even when reading the configuration fails.
		try (InputStream in = context.getAssets().open(assetName)) {
			// readConfiguration resets every logger before reading, so levels set in code
			// beforehand are lost.
			LogManager.getLogManager().readConfiguration(in);
		} catch (IOException e) {
			Log.w("AndroidLoggerFactory", "Logging properties not loaded: " + assetName, e);
		}
	}
}
