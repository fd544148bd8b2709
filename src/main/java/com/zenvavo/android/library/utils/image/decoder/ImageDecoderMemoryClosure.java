/*
 * Wraps another decoder behind the memory check inherited from MemoryClosure and passes requests
 * through to it. It also offers a listener hook so the app can free memory when low-memory
 * handling runs.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvavo.android.library.utils.MemoryClosure;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageDecoderMemoryClosure<URI> extends MemoryClosure implements IImageDecoder<URI> {

	private static final Logger LOGGER = LoggerFactory.getLogger(ImageDecoderMemoryClosure.class);
	private IOnLowMemoryListener listener;

	private IImageDecoder<URI> decoder;

	public ImageDecoderMemoryClosure(long needed, IImageDecoder<URI> decoder) {
		super(needed);
		this.decoder = decoder;
	}

	public ImageDecoderMemoryClosure(Context context, IImageDecoder<URI> decoder) {
		super(context);
		this.decoder = decoder;
	}

	@Override
	public Bitmap decodeImage(URI uri, int reqWidth, int reqHeight) {
		// A request is refused with null only when checkMem reports true on two calls in a row;
		// otherwise the wrapped decoder runs.
		if (checkMem()) {
			if (checkMem()) {
				return null;
			}
		}
		return decoder.decodeImage(uri, reqWidth, reqHeight);
	}

	public void setOnLowMemoryListener(IOnLowMemoryListener listener) {
		this.listener = listener;
	}

	/**
	 * This is intended to remove used memory and allow recovering
	 */
	@Override
	protected void onLowMemory() {
		LOGGER.debug("Clearing memory.");
		// The listener is optional and runs before the collection request, so it can drop
		// references first.
		if (listener != null) {
			listener.onLowMemory();
		}
		System.gc();
	}

	public interface IOnLowMemoryListener {
		public void onLowMemory();
	}
}
