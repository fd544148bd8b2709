/*
 * Decodes an image file named by a filesystem path with BitmapFactory.decodeFile in both
 * SampleDecoder passes; the shared DECODER instance keeps no state.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileImageDecoder extends SampleDecoder<String> {

	public static final FileImageDecoder DECODER = new FileImageDecoder();

	@Override
	protected void justDecodeBounds(String t, BitmapFactory.Options o) throws Exception {
		BitmapFactory.decodeFile(t, o);
	}

	@Override
	protected Bitmap decodeImage(String t, BitmapFactory.Options o) throws Exception {
		return BitmapFactory.decodeFile(t, o);
	}
}
