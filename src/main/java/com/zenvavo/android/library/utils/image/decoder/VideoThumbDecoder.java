/*
 * Makes a thumbnail from a video file path with ThumbnailUtils at MICRO_KIND size and ignores the
 * requested width and height.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoThumbDecoder implements IImageDecoder<String> {

	public static final VideoThumbDecoder DECODER = new VideoThumbDecoder();

	@Override
	public Bitmap decodeImage(String uri, int reqWidth, int reqHeight) {
		return ThumbnailUtils.createVideoThumbnail(uri, MediaStore.Images.Thumbnails.MICRO_KIND);
	}
}
