/*
 * Sets up logging at startup and holds process-wide image caches in static fields. The unscaled
 * cache is built on first request, sized from the display and the device memory class, and decodes
 * images from the app's assets. Its decoder memory and the system low-memory callback both report
 * to one shared listener, which trims whichever caches exist.
 */
package org.zenvavo.schischulearlberg;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;

import com.zenvavo.android.library.logging.AndroidLoggerFactory;
import com.zenvavo.android.library.utils.Utils;
import com.zenvavo.android.library.utils.image.ScaledImageCache;
import com.zenvavo.android.library.utils.image.decoder.AssetImageDecoder;
import com.zenvavo.android.library.utils.image.decoder.ImageDecoderMemoryClosure.IOnLowMemoryListener;
import com.zenvavo.android.library.utils.image.decoder.SynchronizedImageDecoderMemoryClosure;

import org.zenvavo.schischulearlberg.model.Constants;

public class SchischuleArlbergApplication extends Application {

	private static ScaledImageCache<Uri> SCALED_CACHE;
	private static ScaledImageCache<String> UNSCALED_CACHE;
	private static IOnLowMemoryListener listener;

	@Override
	public void onCreate() {
		AndroidLoggerFactory.loadProperties(this, "slf4j.properties");
		super.onCreate();
	}

	public static IOnLowMemoryListener getOnLowMemoryListener() {
		if (null == listener) {
			listener = new IOnLowMemoryListener() {

				@Override
				public void onLowMemory() {
					// Either cache may not have been built yet, so each is trimmed only when
					// present.
					if (UNSCALED_CACHE != null)
						UNSCALED_CACHE.trim();
					if (SCALED_CACHE != null)
						SCALED_CACHE.trim();
				}
			};
		}

		return listener;
	}

	/**
	 * Synchronized so that concurrent first calls build the cache only once.
	 */
	public static synchronized ScaledImageCache<String> getUnscaledCache(final Context context) {
		if (UNSCALED_CACHE == null) {
			final Point displayDimensions = Utils.getDisplayDimensions(context);
			// A memory class of 24 or less selects the smaller cache size constant.
			int cacheSize = Utils.getMemoryClass(context) <= 24 ? Constants.IMAGE_CACHESIZE_24 : Constants.IMAGE_CACHESIZE;
			final SynchronizedImageDecoderMemoryClosure<String> memory = new SynchronizedImageDecoderMemoryClosure<String>(
					context, new AssetImageDecoder(context.getAssets()));
			UNSCALED_CACHE = new ScaledImageCache<>(displayDimensions.x,
					displayDimensions.y, new Handler(), cacheSize,
					memory, null);
			memory.setOnLowMemoryListener(getOnLowMemoryListener());
		}
		return UNSCALED_CACHE;
	}

	@Override
	public void onLowMemory() {
		getOnLowMemoryListener().onLowMemory();
		super.onLowMemory();
	}

}
