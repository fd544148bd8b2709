package com.zenvavo.android.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for file handling.
 */
public abstract class FileUtils {

	/**
	 * Local logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(FileUtils.class);

	/**
	 * Delete a file or a folder.<br/>
	 * In case it is a folder, all files inside will be deleted, too.<br/>
	 * 
	 * @param file
	 *            the file to delete
	 */
	public static void delete(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				// Children are removed first because a directory must be empty before it can be
				// deleted. listFiles gives null when the directory cannot be read.
				File[] children = file.listFiles();
				if (children != null) {
					for (File child : children) {
						delete(child);
					}
				}
			}
			file.delete();
		}
	}

	/**
	 * Delivers the path of a folder in the external storage directory.<br>
	 * If external storage is not mounted, the folder is placed in the internal
	 * cache dir. The folder is created if missing.
	 * 
	 * @param ctx
	 *            the context
	 * @param folder
	 *            the folder name
	 * @return the absolute path of the folder
	 */
	public static String getCacheAndroidPath(Context ctx, String folder) {
		String dir = "";
		// Unmounted external storage falls back to the app cache dir.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			dir = ctx.getCacheDir().getAbsolutePath();
		}
		// Example: folder "img" under external storage gives "<external root>/img".
		File file = new File(dir + File.separator + folder);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Delivers the {@link Uri} of the external cache dir.<br>
	 * If no external cache is available, the internal one is returned.
	 * 
	 * @param ctx
	 *            the context
	 * @return the cache dir uri or null if no cache dir exists.
	 */
	@SuppressLint("NewApi")
	public static Uri getExternalCacheUri(Context ctx) {
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Older platforms lack getExternalCacheDir, so a "cache" subfolder of the external
			// root is used instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				uri = fromFile(ctx.getExternalCacheDir());
			} else {
				uri = fromFile(Environment.getExternalStorageDirectory());
				if (uri != null) {
					uri = Uri.withAppendedPath(uri, "cache");
				}
			}
		}
		// Falls back to the internal cache dir when no external location was found.
		if (null == uri) {
			uri = fromFile(ctx.getCacheDir());
			if (uri != null) {
				LOGGER.debug("Found external cache: {}", uri);
			}
		} else {
			LOGGER.debug("Found external cache: {}", uri);
		}
		if (null == uri) {
			LOGGER.error("No external storage directory found.");
			return null;
		}
		// Created if missing so callers can write into it straight away.
		File cacheDir = new File(uri.getPath());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return uri;
	}

	/**
	 * Null-safe wrapper for {@link Uri#fromFile(File)}.
	 * 
	 * @param file
	 *            the file
	 * @return the uri or null if file is null
	 */
	private static Uri fromFile(File file) {
		if (null != file) {
			return Uri.fromFile(file);
		} else {
			return null;
		}
	}

	/**
	 * Read a file into a string.
	 * 
	 * @param file
	 *            the abstract path of the file
	 * @return the string or null on error
	 */
	public static String read(File file) {
		try {
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
				String line;
				// readLine strips line breaks, so lines are joined with no separator.
				while ((line = br.readLine()) != null) {
					text.append(line);
				}
			} finally {
				br.close();
			}
			// Returns null on any read error, not an empty string.
			return text.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parse the {@link File} objects to {@link Uri} objects.
	 * 
	 * @param files
	 *            the files to parse
	 * @return the converted objects
	 */
	public static ArrayList<Uri> parseToUris(File... files) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (File file : files) {
			uris.add(Uri.fromFile(file));
		}
		return uris;
	}

	/**
	 * List all files in a folder.
	 * 
	 * @param parentDirectory
	 *            the folder to read
	 * @return the files or null if not a parent folder is given
	 */
	public static File[] listFiles(File parentDirectory) {
		// Only plain files pass the filter; subfolders are left out. listFiles returns null if the
		// path is not a readable directory.
		return parentDirectory.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile();
			}
		});
	}

	/**
	 * Sorting by date modified.
	 */
	public static class SortFileByModificationDate implements Comparator<File> {
		/**
		 * Compare two files for sorting.
		 */
		@Override
		public int compare(File lhs, File rhs) {
			// Operands are swapped, so newer files sort first.
			long diff = rhs.lastModified() - lhs.lastModified();
			// Mapped to -1, 0 or 1 instead of casting, since a long difference cast to int could
			// flip its sign.
			return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
		}
	}

	public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int length = inputStream.read(buffer);
			if (length == -1) {
				break;
			}
			outputStream.write(buffer, 0, length);
		}
		// The input is closed but the output is left open for the caller.
		inputStream.close();
	}
}
