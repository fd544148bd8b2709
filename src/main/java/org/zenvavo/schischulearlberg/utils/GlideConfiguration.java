/*
 * Configures Glide for the app by replacing its disk cache with one in the app's internal cache
 * directory, capped at five megabytes, and registers no extra components.
 */
package org.zenvavo.schischulearlberg.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideConfiguration extends AppGlideModule {

    /**
     * 5MB
     */
    private static final int DISK_CACHE_SIZE = (1024 * 5 * 1024);

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // DISK_CACHE_SIZE works out to 1024 * 5 * 1024 = 5,242,880 bytes, passed as the cache's
        // size limit.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
    }

    /**
     * Left empty, so Glide keeps its default registry.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
