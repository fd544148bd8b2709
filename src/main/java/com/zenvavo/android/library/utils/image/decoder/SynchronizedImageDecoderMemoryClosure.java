package com.zenvavo.android.library.utils.image.decoder;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Synchronized Proxy for {@link ImageDecoderMemoryClosure}. Good way to avoid memory overflow if
 * you don't use a synchronized in {@link ImageDecoderMemoryClosure} when your Images are
 * traversed down by threads. Only one can open them, process and free the inner bitmap.
 */
public class SynchronizedImageDecoderMemoryClosure<URI> extends ImageDecoderMemoryClosure<URI> {
    public SynchronizedImageDecoderMemoryClosure(long needed, IImageDecoder<URI> decoder) {
        super(needed, decoder);
    }

    public SynchronizedImageDecoderMemoryClosure(Context context, IImageDecoder<URI> decoder) {
        super(context, decoder);
    }

    @Override
    public synchronized Bitmap decodeImage(URI uri, int reqWidth, int reqHeight) {
        return super.decodeImage(uri, reqWidth, reqHeight);
    }
}
