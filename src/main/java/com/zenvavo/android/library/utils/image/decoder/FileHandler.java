/*
 * Tracks the total byte size of a cache directory tree and, once it passes a maximum, deletes
 * files oldest-modified first until the size drops to the maximum minus a threshold. The size is
 * learned by a recursive scan on the first addSize call. After that it is a running sum of the
 * sizes callers report after writing files. addSize is synchronized so one handler can be shared
 * across threads.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.net.Uri;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(FileHandler.class);

	private long cacheSize = 0;
	private long maxSize = 0;
	private long threshhold;
	private Uri cacheDirectory;

	public FileHandler(long maxSize, long threshhold, Uri cacheDirectory) {
		this.maxSize = maxSize;
		this.threshhold = threshhold;
		this.cacheDirectory = cacheDirectory;
	}

	public synchronized void addSize(long size) {
		if (cacheSize == 0) {
			File root = new File(cacheDirectory.getEncodedPath());
			LOGGER.debug("Scanning directory: {}", root);
			// The scan already holds the file the caller just wrote; its size is added below.
			cacheSize = scanCache(root) - size;
			LOGGER.debug("Directory size: {}b", cacheSize);
		}

		cacheSize += size;

		if (cacheSize > maxSize) {
			LOGGER.info("Cache size exceeds maximum: {}b of {}b", cacheSize, maxSize);
			File root = new File(cacheDirectory.getEncodedPath());
			List<File> files = new LinkedList<File>();
			indexFiles(root, files);
			// oldest files first
			Collections.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					// Returning the sign of the long difference, not casting it to int, keeps the
					// order right for timestamps that are far apart.
					long diff = lhs.lastModified() - rhs.lastModified();
					return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
				}
			});
			long i = 0;
			for (File file : files) {
				i = file.length();
				if (file.delete()) {
					cacheSize -= i;
				}
				// Example: with maxSize 8 MB and threshhold 4 MB, deleting stops once the tracked
				// size is 4 MB or less, which leaves room before the next cleanup.
				if (cacheSize <= maxSize - threshhold) {
					LOGGER.debug("Cache cleanup successfull. Current size: {}", cacheSize);
					break;
				}
			}
		}

	}

	private void indexFiles(File file, List<File> fileList) {
		if (file.isDirectory()) {
			for (File sub : file.listFiles()) {
				indexFiles(sub, fileList);
			}
		} else {
			fileList.add(file);
		}
	}

	private long scanCache(File rootFile) {
		long sum = 0;
		if (rootFile.isDirectory()) {
			for (File sub : rootFile.listFiles()) {
				sum += scanCache(sub);
			}
		} else {
			return rootFile.length();
		}
		return sum;
	}

}
