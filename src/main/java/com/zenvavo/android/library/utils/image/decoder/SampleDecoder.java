package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstracts the decoding of an {@link Bitmap} from byte[] or File to sample down large images to
 * get better drawing performance.
 */
public abstract class SampleDecoder<URI> implements IImageDecoder<URI> {

	private static final Logger LOGGER = LoggerFactory.getLogger(SampleDecoder.class);

	/**
	 * Decodes in two passes, bounds first and then the sampled image, so a large image is never
	 * decoded at full size. Every failure is logged and yields null.
	 */
	public Bitmap decodeImage(URI uri, int reqWidth, int reqHeight) {

		final Options o = new Options();

		// check if we want no processing
		if (skipScaling(o, reqWidth, reqHeight)) {
			try {
				return decodeImage(uri, o);
			} catch (Exception e1) {
				LOGGER.error("Decoding failed on: " + uri, e1);
				return null;
			}
		}

		// only decode bounds cause they're enough to calculate size
		o.inJustDecodeBounds = true;
		try {
			justDecodeBounds(uri, o);
		} catch (Exception e) {
			LOGGER.error("Decoding bounds failed on: " + uri, e);
			return null;
		}
		// now we have the data, let's calculate sample size
		o.inSampleSize = calculateInSampleSize(o, reqWidth, reqHeight);
		// This must be reset, or the second decode would again return no bitmap.
		o.inJustDecodeBounds = false;
		try {
			return decodeImage(uri, o);
		} catch (Exception e) {
			LOGGER.error("Decoding failed on: " + uri, e);
			return null;
		}
	}

	private static boolean skipScaling(Options o, int reqWidth, int reqHeight) {
		if (reqWidth == -1 || reqHeight == -1) {
			o.inSampleSize = 1;
			return true;
		}
		return false;
	}

	private static int calculateInSampleSize(final Options o, final int reqWidth, final int reqHeight) {

		final int originalHeight = o.outHeight;
		final int originalWidth = o.outWidth;

		int s;

		// The sample is taken from the shorter side. For example, 4000x3000 to 800x600 gives
		// ceil(3000/600) = 5, which is raised to 6.
		if (originalHeight > reqHeight || originalWidth > reqWidth) {

			if (originalWidth > originalHeight) {
				s = (int) Math.ceil((float) originalHeight / reqHeight);
			} else {
				s = (int) Math.ceil((float) originalWidth / reqWidth);
			}

			// Odd values above 1 are rounded up to even; 1 stays, as a side already fits.
			if (s > 1 && s % 2 != 0) {
				s += 1;
			}

		} else {
			s = 1;
		}

		LOGGER.debug("Got sample size: from(" + originalHeight + "/" + originalWidth + ") -> to(" + reqHeight + "/"
				+ reqWidth + ") = " + s);

		return s;
	}

	/**
	 * Scales the longer side against the longer requested side and the shorter against the
	 * shorter, then takes the larger ratio truncated. For example, 3000x4000 to 600x800 gives 5.
	 */
	private static int betterSampleSize(BitmapFactory.Options o, int reqWidth, int reqHeight) {
		final float longerSideSrc;
		final float longerSideDest;
		final float shorterSideSrc;
		final float shorterSideDest;
		// longer and shorter side of the source
		if (o.outHeight >= o.outWidth) {
			longerSideSrc = o.outHeight;
			shorterSideSrc = o.outWidth;
		} else {
			longerSideSrc = o.outWidth;
			shorterSideSrc = o.outHeight;
		}

		// longer and shorter side of the destination
		if (reqWidth >= reqHeight) {
			longerSideDest = reqWidth;
			shorterSideDest = reqHeight;
		} else {
			longerSideDest = reqHeight;
			shorterSideDest = reqWidth;
		}

		// rough estimation
		float longerSideScale = longerSideSrc / longerSideDest;
		float shorterSideScale = shorterSideSrc / shorterSideDest;

		float scale = Math.max(longerSideScale, shorterSideScale);
		LOGGER.debug("Square src: ({}/{}), Square dest: ({}/{}), ratio: {}", longerSideSrc, shorterSideSrc,
				longerSideDest, shorterSideDest, scale);
		if (scale <= 1) {
			return 1;
		}

		return (int) scale;
	}

	/**
	 * Decodes the bounds of the image into the given {@link Options}.
	 */
	protected abstract void justDecodeBounds(URI uri, Options o) throws Exception;

	/**
	 * Decodes an image into an {@link Bitmap}
	 */
	protected abstract Bitmap decodeImage(URI uri, Options o) throws Exception;

}
