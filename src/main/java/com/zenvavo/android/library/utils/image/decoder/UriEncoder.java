/*
 * Downloads the full response from a URI's URL into memory and decodes it with sampling through
 * ByteArraySampleDecoder. On any failure it logs only the message and returns null.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simply get bytes from given {@link Uri} and decodes them to {@link Bitmap}. The whole response is
 * kept in memory before decoding.
 */
public class UriEncoder implements IImageDecoder<Uri> {

	private static final Logger LOGGER = LoggerFactory.getLogger(UriEncoder.class);

	@Override
	public Bitmap decodeImage(Uri uri, int reqWidth, int reqHeight) {
		InputStream is = null;
		ByteArrayOutputStream os = null;
		try {
			String url = uri.toString();
			LOGGER.debug("Loading: " + url);
			is = new URL(url).openStream();
			// The whole body must be buffered because the byte-array decoder reads the data twice,
			// once for the bounds and once for the sampled decode.
			os = new ByteArrayOutputStream();
			int read;
			byte[] bytes = new byte[256];
			while ((read = is.read(bytes)) != -1) {
				os.write(bytes, 0, read);
			}
			os.close();
			is.close();
			return ByteArraySampleDecoder.DECODER.decodeImage(os.toByteArray(), reqWidth, reqHeight);
		} catch (Exception e) {
			LOGGER.error("Loading Image Failed! " + e.getMessage());
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
				}
			}
			if (os != null) {
				try {
					// Closing a ByteArrayOutputStream has no effect; the buffered data is simply
					// dropped with it.
					os.close();
				} catch (IOException e1) {
				}
			}
			return null;
		}

	}

}
