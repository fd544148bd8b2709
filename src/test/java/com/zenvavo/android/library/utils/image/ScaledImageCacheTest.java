/*
 * Checks ScaledImageCache: a repeat load is served from memory with the same bitmap, and after the
 * app's onLowMemory it is decoded again. Callbacks never run inside loadImage but later, on the
 * handler's main thread. Only bitmaps the decoder gives are kept, so a failed image is decoded
 * anew on each request.
 */
package com.zenvavo.android.library.utils.image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.schischulearlberg.Await;
import org.zenvavo.schischulearlberg.SchischuleArlbergApplication;

@RunWith(RobolectricTestRunner.class)
public class ScaledImageCacheTest {

	/**
	 * A callback that does nothing, for loads whose outcome the test reads from the view.
	 */
	private static final Runnable NONE = () -> { };

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void appCacheServesARepeatFromMemoryUntilLowMemoryTrimsIt() {
		SchischuleArlbergApplication app = (SchischuleArlbergApplication) RuntimeEnvironment.getApplication();
		ScaledImageCache<String> cache = SchischuleArlbergApplication.getUnscaledCache(app);
		String path = "gallery/nordic/nordic_1.png";
		ImageView first = new ImageView(app), again = new ImageView(app), after = new ImageView(app);
		cache.loadImage(path, first, null, NONE, NONE);
		Await.until(() -> first.getDrawable() != null);
		cache.loadImage(path, again, null, NONE, NONE);
		// No wait before this check: a memory hit sets the view during loadImage, here with the
		// very same bitmap.
		assertSame(bitmap(first), bitmap(again));

		app.onLowMemory();
		cache.loadImage(path, after, null, NONE, NONE);
		// Right after the trim the image is no longer in memory, so the view stays empty until the
		// background decode ends.
		assertNull(after.getDrawable());
		Await.until(() -> after.getDrawable() != null);
		assertNotSame(bitmap(first), bitmap(after));
	}

	@Test
	public void callbacksRunOnTheHandlersThreadAndOnlyDecodedImagesAreKept() {
		AtomicInteger decodes = new AtomicInteger();
		ScaledImageCache<String> cache = new ScaledImageCache<>(8, 6, new Handler(Looper.getMainLooper()), 1 << 20,
				(uri, w, h) -> {
					decodes.incrementAndGet();
					// The bitmap takes the requested size: 8 × 6 ARGB_8888 pixels is 192 bytes,
					// far below the 1 MB limit.
					return uri.equals("bad") ? null : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				}, null);
		Thread main = Thread.currentThread();
		List<String> ran = new CopyOnWriteArrayList<>();
		Runnable ok = () -> ran.add("ok " + (Thread.currentThread() == main));
		Runnable error = () -> ran.add("error " + (Thread.currentThread() == main));
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		for (String uri : new String[] { "good", "good", "bad", "bad" }) {
			int before = ran.size();
			cache.loadImage(uri, view, null, ok, error);
			// Even the memory hit posts onSuccess through the handler, so nothing has run when
			// loadImage returns.
			assertEquals(before, ran.size());
			Await.until(() -> ran.size() == before + 1);
		}
		assertEquals(List.of("ok true", "ok true", "error true", "error true"), ran);
		// good is decoded once and then served from memory; bad is decoded both times because a
		// null result is never cached: 1 + 2 = 3.
		assertEquals(3, decodes.get());
		// The bitmap shown is the one decoded at the cache's width of 8.
		assertEquals(8, bitmap(view).getWidth());
	}
}
