package com.zenvavo.android.library.utils.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.zenvavo.android.library.utils.image.decoder.IImageDecoder;
import com.zenvavo.android.library.utils.image.queue.ImageFifoQueue;
import com.zenvavo.android.library.utils.image.setters.DefaultResourceRunnable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory cache of bitmaps decoded at a fixed size. Decoding runs on a background thread; the
 * view and the callbacks are served through the given Handler.
 */
public class ScaledImageCache<T> {

	/**
	 * Shared by all caches so that every Load has a strictly rising number.
	 */
	private static final AtomicLong SEQUENCE = new AtomicLong();

	private final int width;
	private final int height;
	private final Handler handler;
	private final IImageDecoder<T> decoder;
	private final LruCache<T, Bitmap> cache;
	private final ThreadPoolExecutor executor;

	/**
	 * @param cacheSize the cache's limit in bytes
	 * @param queue the order in which decodes wait; null takes them in order of arrival
	 */
	public ScaledImageCache(int width, int height, Handler handler, int cacheSize, IImageDecoder<T> decoder,
			ImageFifoQueue queue) {
		this.width = width;
		this.height = height;
		this.handler = handler;
		this.decoder = decoder;
		this.cache = new LruCache<T, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(T key, Bitmap bitmap) {
				// Counting bytes makes cacheSize a byte limit. An 8×6 ARGB_8888 bitmap counts
				// 8·6·4 = 192.
				return bitmap.getByteCount();
			}
		};
		BlockingQueue<Runnable> work = queue != null ? queue : new LinkedBlockingQueue<Runnable>();
		// One thread, so decodes run one at a time in the work queue's order. With core equal to
		// max, the keep-alive of 0 never ends the thread.
		this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, work);
	}

	/**
	 * Empties the cache.
	 */
	public void trim() {
		cache.evictAll();
	}

	/**
	 * Shows the image of uri in view: from memory at once, else after decoding it. The placeholder,
	 * when given, shows while it decodes. onSuccess runs once the bitmap is set, onError when the
	 * decoder gives none.
	 */
	public void loadImage(final T uri, final ImageView view, DefaultResourceRunnable placeholder,
			final Runnable onSuccess, final Runnable onError) {
		// On a hit, the view is set synchronously, so loadImage must be called on the view's
		// thread.
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			// Posted even on a hit, so callbacks never run inside loadImage.
			handler.post(onSuccess);
			return;
		}
		if (placeholder != null) {
			placeholder.run();
		}
		executor.execute(new Load() {
			@Override
			public void run() {
				// Runs on the executor thread. Two loads of the same uri queued before the first
				// finishes both decode.
				final Bitmap bitmap = decoder.decodeImage(uri, width, height);
				if (bitmap == null) {
					handler.post(onError);
					return;
				}
				// Only non-null bitmaps are kept, so a failed uri is decoded again on every
				// request.
				cache.put(uri, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view is touched only on the handler's thread.
						view.setImageBitmap(bitmap);
						onSuccess.run();
					}
				});
			}
		});
	}

	/**
	 * A decode, ordered by arrival so that an {@link ImageFifoQueue} serves it first in, first out.
	 */
	private abstract static class Load implements Runnable, Comparable<Load> {
		/**
		 * Numbered when created, that is in the order of loadImage calls.
		 */
		private final long sequence = SEQUENCE.incrementAndGet();

		@Override
		public int compareTo(Load other) {
			// Long.compare cannot overflow the way a subtraction of sequences could.
			return Long.compare(sequence, other.sequence);
		}
	}
}
