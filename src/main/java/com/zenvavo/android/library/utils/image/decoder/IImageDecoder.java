package com.zenvavo.android.library.utils.image.decoder;

import android.graphics.Bitmap;

/**
 * Loads an {@link Bitmap} from an URI (which might even come from an database)
 */
public interface IImageDecoder<URI> {
	/**
	 * Decode an {@link Bitmap} from an {@link URI}, a source which might represent an database
	 * entry, collections or other sources of images
	 *
	 * @param uri URI got from classes who can get URIs as {@link AdapterView} or {@link Cursor}
	 */
	public Bitmap decodeImage(URI uri, int reqWidth, int reqHeight);
}
