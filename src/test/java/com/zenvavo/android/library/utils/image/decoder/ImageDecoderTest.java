/*
 * Exercises the image decoders on byte arrays, files, assets and HTTP URIs. It checks the sample
 * size chosen for requested bounds, the memory guard that gives up after low-memory callbacks, and
 * the disk cache of URIs, including its file naming, the removal of cut downloads and trimming by
 * age. Tests that need a server store a StandIn in the shared field. stop() tears it down and
 * resets MemoryClosure's static flag so that one test's memory state does not carry into the next.
 * Files are read by paths relative to the working directory, so stubs/ must be reachable from it.
 */
package com.zenvavo.android.library.utils.image.decoder;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenvavo.android.library.utils.MemoryClosure;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.*;
import java.util.HashSet;
import java.util.Set;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zenvavo.schischulearlberg.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

	/**
	 * Read from disk here and also served under livecam/valluga.png, since StandIn.start() serves
	 * stubs/data.
	 */
	private static final String CAM = "stubs/data/livecam/valluga.png"; // 320x180
	/**
	 * Never reached directly: StandIn.start sets http.proxyHost and http.proxyPort, so requests to
	 * this host go to the local server.
	 */
	private static final String API = "http://api.school.example/";
	private final Context context = RuntimeEnvironment.getApplication();
	private final File dir = context.getCacheDir();
	private StandIn standIn;

	@After
	public void stop() throws Exception {
		// Reset here because the field is static and outlives each test.
		ReflectionHelpers.setStaticField(MemoryClosure.class, "threshholdReached", false);
		// Only the download and trim tests start a server; the others leave the field null.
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
		// Asking for 80x45 from 320x180 gives a sample size of 4 on both sides.
		assertEquals("80x45", size(ByteArraySampleDecoder.DECODER.decodeImage(bytes, 80, 45)));
		// Bounds of -1 mean no downscaling, so the full size comes back.
		assertEquals("320x180", size(FileImageDecoder.DECODER.decodeImage(CAM, -1, -1)));
		// With a zero threshold the guard lets the decode through; the 320x240 asset is halved to
		// fit 160x120.
		IImageDecoder<String> assets = new SynchronizedImageDecoderMemoryClosure<>(0,
				new AssetImageDecoder(context.getAssets()));
		assertEquals("160x120", size(assets.decodeImage("gallery/ski/ski_1.png", 160, 120)));
	}

	@Test
	public void sampleSizeFollowsTheShorterSideRoundedUpToEven() {
		// Bounds larger than the image give a sample size of 1, never an upscale.
		assertEquals("320x180", size(FileImageDecoder.DECODER.decodeImage(CAM, 640, 360)));
		AssetImageDecoder assets = new AssetImageDecoder(context.getAssets()); // 320x240
		// The height ratio 240 / 80 = 3 governs and is rounded up to the even 4, so 320x240
		// becomes 80x60.
		assertEquals("80x60", size(assets.decodeImage("gallery/ski/ski_1.png", 320, 80)));
		// A missing asset yields null rather than an exception.
		assertNull(assets.decodeImage("gallery/ski/none.png", 80, 60));
	}

	@Test
	public void theMemoryGuardFreesMemoryThenGivesUp() {
		// An array so that the lambda can count the low-memory callbacks.
		int[] lows = { 0 };
		// With the threshold at the whole maximum heap the guard's check cannot pass, so the
		// decode returns null after the listener has run twice.
		ImageDecoderMemoryClosure<String> full = new ImageDecoderMemoryClosure<>(Runtime.getRuntime().maxMemory(),
				FileImageDecoder.DECODER);
		full.setOnLowMemoryListener(() -> lows[0]++);
		assertNull(full.decodeImage(CAM, -1, -1));
		assertEquals(2, lows[0]);
		// A zero threshold lets the same decode succeed.
		assertNotNull(new ImageDecoderMemoryClosure<>(0, FileImageDecoder.DECODER).decodeImage(CAM, -1, -1));
	}

	@Test
	public void downloadsAndCachesOnDisk() throws Exception {
		standIn = StandIn.start();
		Uri cam = Uri.parse(API + "livecam/valluga.png");
		// The plain URI decoder downloads the image and samples it by 2 to 160x90.
		assertEquals("160x90", size(new UriEncoder().decodeImage(cam, 160, 90)));
		// A cache in the app's cache directory; the second argument is a byte limit, as the trim
		// test shows.
		UriCacheEncoder cache = new UriCacheEncoder(Uri.fromFile(dir), 100000, 0);
		// An encoded ../ in the path: the cache file must still be the one encodeFileName names
		// inside dir, and nothing may land in its parent.
		Uri up = Uri.parse(API + "livecam/x/..%2Fvalluga.png");
		assertNotNull(cache.decodeImage(up, -1, -1));
		assertTrue(new File(dir, cache.encodeFileName(up)).exists());
		assertFalse(new File(dir.getParentFile(), "valluga.png").exists());
		assertNotNull(cache.decodeImage(cam, -1, -1));
		// Entries are keyed by the whole URI, so a missing path that ends in the same file name
		// gets no hit from cam's entry.
		assertNull(cache.decodeImage(Uri.parse(API + "none/valluga.png"), -1, -1)); // not cam's file
		standIn.stop();
		// With the server down, cam still decodes at full size from the entry the earlier decode
		// wrote.
		assertEquals("320x180", size(cache.decodeImage(cam, -1, -1)));
	}

	@Test
	public void aCutDownloadLeavesNoCacheFile() throws Exception {
		// The raw bytes that the one-shot server below sends.
		byte[] cam = Files.readAllBytes(Paths.get(CAM));
		UriCacheEncoder cache = new UriCacheEncoder(Uri.fromFile(dir), 100000, 0);
		// Port 0 picks a free port, and a backlog of 1 is enough for the single request.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Uri uri = Uri.parse("http://localhost:" + server.getLocalPort() + "/valluga.png");
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads the request headers up to the blank line before answering.
					while (!request.readLine().isEmpty())
						;
					OutputStream out = socket.getOutputStream();
					// A chunked reply announces one chunk of the full length and then sends only
					// half of it before the socket closes, so the client sees a truncated body.
					out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + Integer.toHexString(cam.length)
							+ "\r\n").getBytes());
					out.write(cam, 0, cam.length / 2); // and the connection drops
				} catch (IOException e) {
				}
			}).start();
			// The truncated download must give null and leave no partial cache file behind.
			assertNull(cache.decodeImage(uri, -1, -1));
			assertFalse(new File(dir, cache.encodeFileName(uri)).exists());
		}
	}

	@Test
	public void theDiskCacheTrimsTheOldestFiles() throws Exception {
		standIn = StandIn.start();
		String[] icons = { "sun.png", "cloudy.png", "snow.png" };
		long all = 0;
		for (String icon : icons) {
			all += new File("stubs/data/webservices/wetter/icons", icon).length();
		}
		// The limit is one byte below the three icons' total, so caching all three must evict at
		// least one.
		UriCacheEncoder cache = new UriCacheEncoder(Uri.fromFile(dir), all - 1, 0);
		Set<String> kept = new HashSet<>();
		for (int i = 0; i < icons.length; i++) {
			Uri icon = Uri.parse(API + "webservices/wetter/icons/" + icons[i]);
			assertNotNull(cache.decodeImage(icon, -1, -1));
			// Backdates the files to 60, 50 and 40 s ago, which makes the first icon the oldest.
			new File(dir, cache.encodeFileName(icon)).setLastModified(System.currentTimeMillis() - 60000 + i * 10000);
			// Every icon except the oldest is expected to stay.
			if (i > 0)
				kept.add(cache.encodeFileName(icon));
		}
		// Equality also requires that the directory holds nothing else.
		assertEquals(kept, new HashSet<>(asList(dir.list())));
	}
}
