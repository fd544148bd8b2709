package com.zenvavo.android.library.utils.image.decoder;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenvavo.android.library.utils.MemoryClosure;

import java.io.File;
import java.nio.file.*;
import java.util.HashSet;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zenvavo.schischulearlberg.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

	private static final String CAM = "stubs/data/livecam/valluga.png"; // 320x180
	private static final String API = "http://api.school.example/";
	private final Context context = RuntimeEnvironment.getApplication();
	private final File dir = context.getCacheDir();
	private StandIn standIn;

	@After
	public void stop() throws Exception {
		ReflectionHelpers.setStaticField(MemoryClosure.class, "threshholdReached", false);
		if (standIn != null) {
			standIn.stop();
		}
	}

	private static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void decodesBytesFilesAndAssetsSampledDown() throws Exception {
		byte[] bytes = Files.readAllBytes(Paths.get(CAM));
		assertEquals("80x45", size(ByteArraySampleDecoder.DECODER.decodeImage(bytes, 80, 45)));
		assertEquals("320x180", size(FileImageDecoder.DECODER.decodeImage(CAM, -1, -1)));
		IImageDecoder<String> assets = new SynchronizedImageDecoderMemoryClosure<>(0,
				new AssetImageDecoder(context.getAssets()));
		assertEquals("160x120", size(assets.decodeImage("gallery/ski/ski_1.png", 160, 120)));
	}

	@Test
	public void sampleSizeFollowsTheShorterSideRoundedUpToEven() {
		assertEquals("320x180", size(FileImageDecoder.DECODER.decodeImage(CAM, 640, 360)));
		AssetImageDecoder assets = new AssetImageDecoder(context.getAssets()); // 320x240
		assertEquals("80x60", size(assets.decodeImage("gallery/ski/ski_1.png", 320, 80)));
		assertNull(assets.decodeImage("gallery/ski/none.png", 80, 60));
	}

	@Test
	public void theMemoryGuardFreesMemoryThenGivesUp() {
		int[] lows = { 0 };
		ImageDecoderMemoryClosure<String> full = new ImageDecoderMemoryClosure<>(Runtime.getRuntime().maxMemory(),
				FileImageDecoder.DECODER);
		full.setOnLowMemoryListener(() -> lows[0]++);
		assertNull(full.decodeImage(CAM, -1, -1));
		assertEquals(2, lows[0]);
		assertNotNull(new ImageDecoderMemoryClosure<>(0, FileImageDecoder.DECODER).decodeImage(CAM, -1, -1));
	}

	@Test
	public void downloadsAndCachesOnDisk() throws Exception {
		standIn = StandIn.start();
		Uri cam = Uri.parse(API + "livecam/valluga.png");
		assertEquals("160x90", size(new UriEncoder().decodeImage(cam, 160, 90)));
		UriCacheEncoder cache = new UriCacheEncoder(Uri.fromFile(dir), 100000, 0);
		assertNull(cache.decodeImage(Uri.parse(API + "livecam/x/..%2Fvalluga.png"), -1, -1));
		assertFalse(new File(dir.getParentFile(), "valluga.png").exists());
		assertNotNull(cache.decodeImage(cam, -1, -1));
		standIn.stop();
		assertEquals("320x180", size(cache.decodeImage(cam, -1, -1)));
	}

	@Test
	public void theDiskCacheTrimsTheOldestFiles() throws Exception {
		standIn = StandIn.start();
		String[] icons = { "sun.png", "cloudy.png", "snow.png" };
		long all = 0;
		for (String icon : icons) {
			all += new File("stubs/data/webservices/wetter/icons", icon).length();
		}
		UriCacheEncoder cache = new UriCacheEncoder(Uri.fromFile(dir), all - 1, 0);
		for (int i = 0; i < icons.length; i++) {
			assertNotNull(cache.decodeImage(Uri.parse(API + "webservices/wetter/icons/" + icons[i]), -1, -1));
			new File(dir, icons[i]).setLastModified(System.currentTimeMillis() - 60000 + i * 10000);
		}
		assertEquals(new HashSet<>(asList("cloudy.png", "snow.png")), new HashSet<>(asList(dir.list())));
	}
}
