/*
 * Loads images from URLs through a disk cache. Each URI maps to one file in the cache directory,
 * which is downloaded on the first request, reused afterwards and decoded with sampling by
 * FileImageDecoder. After each successful decode the downloaded byte count goes to a FileHandler,
 * which trims the directory when it grows too large. Instances built with only a directory share
 * one handler per directory, so their size tracking stays consistent; the three-argument
 * constructor gives each instance its own handler.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides an local filecache stored somewhere on the storage. Removes old files on access if cache
 * gets too big.
 */

public class UriCacheEncoder implements IImageDecoder<Uri> {
    private static final Logger LOGGER = LoggerFactory.getLogger(UriCacheEncoder.class);
    /**
     * One handler for each directory, created by the first one-argument constructor on it and then
     * shared.
     */
    private static final Map<Uri, FileHandler> defaultFileHandlers = new HashMap<Uri, FileHandler>();

    /**
     * These defaults are read only when a shared handler is first created for a directory, so
     * changing them later has no effect on directories already in the map.
     */
    public static long DISK_MAX_CACHE_SIZE = 8 * 1024 * 1024;
    public static long DISK_MAX_CACHE_SIZE_THRESHOLD = 4 * 1024 * 1024;

    private Uri cacheDirectory;
    private FileHandler fileHandler;

    public UriCacheEncoder(Uri cacheDirectory, long maxSize, long threshhold) {
        this.cacheDirectory = cacheDirectory;
        this.fileHandler = new FileHandler(maxSize, threshhold, cacheDirectory);
    }

    public UriCacheEncoder(Uri cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        synchronized (defaultFileHandlers) {
            if (!defaultFileHandlers.containsKey(cacheDirectory)) {
                LOGGER.debug("Using single instance filehandler.");
                defaultFileHandlers.put(cacheDirectory, new FileHandler(DISK_MAX_CACHE_SIZE,
                        DISK_MAX_CACHE_SIZE_THRESHOLD, cacheDirectory));
            }
            this.fileHandler = defaultFileHandlers.get(cacheDirectory);
        }
    }

    @Override
    public Bitmap decodeImage(Uri uri, int reqWidth, int reqHeight) {

        InputStream is = null;
        OutputStream os = null;
        File file = null;
        try {
            // The cache file name is the whole URI encoded, so each URI has its own file.
            String destPath = Uri.withAppendedPath(cacheDirectory,
                    encodeFileName(uri)).getEncodedPath();
            file = new File(destPath);
            // The name from encodeFileName keeps dots, so a URI of just ".." would point at the
            // parent directory; this check rejects such paths.
            if (!isInsideCacheDirectory(file)) {
                throw new IOException("Cache file outside of cache directory: " + destPath);
            }
            long totalRead = 0;
            // An empty file counts as a miss and is downloaded again.
            if (file.exists() && file.length() != 0) {
                LOGGER.debug("File found on storage. Uri: {}", destPath);
            } else {
                String url = uri.toString();
                LOGGER.debug("Loading: {} -> {}", url, destPath);
                is = new URL(url).openStream();
                os = new FileOutputStream(destPath);
                int read;
                byte[] bytes = new byte[256];
                while ((read = is.read(bytes)) != -1) {
                    os.write(bytes, 0, read);
                    totalRead += read;
                }
                os.close();
                is.close();
            }
            Bitmap bitmap = FileImageDecoder.DECODER.decodeImage(destPath, reqWidth, reqHeight);
            // On a cache hit totalRead stays 0, but the call still lets the handler run its first
            // directory scan.
            fileHandler.addSize(totalRead);
            return bitmap;
        } catch (Exception e) {
            LOGGER.error("Loading Image Failed! ", e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                }
                // A cut download must not stay behind as a cache hit.
                file.delete();
            }

            return null;
        }
    }

    public String encodeFileName(Uri uri) {
        // Uri.encode escapes slashes and colons, so the whole URI becomes one file name rather
        // than nested directories.
        return Uri.encode(uri.toString());
    }

    private boolean isInsideCacheDirectory(File file) throws IOException {
        String base = new File(cacheDirectory.getEncodedPath()).getCanonicalPath();
        // The trailing separator stops a sibling such as /cache2 from passing as inside /cache.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

}
