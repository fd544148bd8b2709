/*
 * Decodes an encoded image held in memory, giving BitmapFactory the whole array from offset 0 in
 * both SampleDecoder passes; the shared DECODER instance holds no state.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ByteArraySampleDecoder extends SampleDecoder<byte[]> {

	public static ByteArraySampleDecoder DECODER = new ByteArraySampleDecoder();

	@Override
	protected void justDecodeBounds(byte[] t, BitmapFactory.Options o) throws Exception {
		BitmapFactory.decodeByteArray(t, 0, t.length, o);
	}

	@Override
	protected Bitmap decodeImage(byte[] t, BitmapFactory.Options o) throws Exception {
		return BitmapFactory.decodeByteArray(t, 0, t.length, o);
	}
}
