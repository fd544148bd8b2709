/*
 * Decodes bitmaps from files in the app's assets, read through the given AssetManager, and serves
 * as the source for both SampleDecoder passes: the bounds pass and the sampled decode.
 */
package com.zenvavo.android.library.utils.image.decoder;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageDecoder extends SampleDecoder<String> {

	private AssetManager manager;

	public AssetImageDecoder(AssetManager manager) {
		this.manager = manager;
	}

	@Override
	protected void justDecodeBounds(String uri, Options o) throws Exception {
		decodeStream(uri, o);
	}

	@Override
	protected Bitmap decodeImage(String uri, Options options) throws Exception {
		return decodeStream(uri, options);
	}

	/**
	 * Each pass opens the asset again because a stream used up by the bounds pass cannot be
	 * reread. In that pass BitmapFactory returns null and only fills the options.
	 */
	private Bitmap decodeStream(String uri, Options options) throws IOException{
		InputStream fis = manager.open(uri);
		Bitmap image = BitmapFactory.decodeStream(fis, null, options);
		fis.close();
		return image;
	}

}
