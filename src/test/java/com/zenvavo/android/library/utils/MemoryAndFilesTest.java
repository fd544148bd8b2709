/*
 * Checks FileUtils' cache paths, copying, reading, listing, sorting and deleting, and
 * MemoryClosure's low-memory check and threshold. External storage state is switched through
 * Robolectric's shadow to pick between the internal and external cache paths.
 */
package com.zenvavo.android.library.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemoryAndFilesTest {

	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void fileUtils() throws Exception {
		// With external storage unmounted, the cache path falls back to the app's internal cache
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File dir = new File(FileUtils.getCacheAndroidPath(c, "img"));
		assertEquals(new File(c.getCacheDir(), "img").getPath(), dir.getPath());
		File old = new File(dir, "old.txt"), fresh = new File(dir, "new.txt");
		try (FileOutputStream out = new FileOutputStream(old)) {
			FileUtils.copyStream(new ByteArrayInputStream("Lech\nZuers\n".getBytes()), out);
		}
		// read drops the line breaks, so "Lech\nZuers\n" comes back as "LechZuers".
		assertEquals("LechZuers", FileUtils.read(old));
		fresh.createNewFile();
		// 1,000,000 ms since the epoch makes old far older than fresh.
		old.setLastModified(1000000);
		new File(dir, "sub").mkdir();
		File[] files = FileUtils.listFiles(dir);
		Arrays.sort(files, new FileUtils.SortFileByModificationDate());
		// Newest first, and the "sub" directory is not in the listed files.
		assertEquals(Arrays.asList(fresh, old), Arrays.asList(files));
		// delete removes the directory even with files in it.
		FileUtils.delete(dir);
		assertFalse(dir.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "img").getPath(), FileUtils.getCacheAndroidPath(c, "img"));
		assertEquals(Uri.fromFile(c.getExternalCacheDir()), FileUtils.getExternalCacheUri(c));
	}

	@Test
	public void memoryClosureKeepsFiveOrTenMegabytesFree() {
		int[] low = { 0 };
		class Closure extends MemoryClosure {
			Closure(long needed) { super(needed); }
			@Override protected void onLowMemory() { low[0]++; }
		}
		// checkMem returns true only when the need is not met, and then calls onLowMemory; a need
		// of 0 is always met.
		assertFalse(new Closure(0).checkMem());
		assertTrue(new Closure(Long.MAX_VALUE).checkMem());
		assertEquals(1, low[0]);
		ShadowActivityManager manager = shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE));
		manager.setMemoryClass(24);
		// A memory class of 24 MB gives 5 << 20 = 5,242,880 bytes; 32 MB gives 10 MB.
		assertEquals(5 << 20, MemoryClosure.calculateThreshold(c));
		manager.setMemoryClass(32);
		assertEquals(10 << 20, MemoryClosure.calculateThreshold(c));
	}
}
