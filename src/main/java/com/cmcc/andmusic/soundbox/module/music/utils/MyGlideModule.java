/*
 * Configures Glide's caches at startup. Memory cache and bitmap pool sizes come from Glide's
 * MemorySizeCalculator. An on-disk LRU cache goes under the external cache directory when it is
 * usable, and under the internal one otherwise.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.cmcc.andmusic.base.BaseApplication;

import java.io.File;

public class MyGlideModule implements GlideModule {

    private int memoryCacheSize = 1024 * 1024 * 10;

    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
		// 最大分配的内存      
        memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // One eighth of the heap limit is used only as the disk cache size; for example, a 256 MB
        // maxMemory gives 32 MB, logged as "32M".
        System.err.println("glide 最大内存 = " + memoryCacheSize / 1024 / 1024 + "M");

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // The local names are swapped: the resource cache gets the calculator's memory cache size,
        // and the bitmap pool gets its bitmap pool size.
        int defaultBitmapPoolSize = calculator.getMemoryCacheSize();
        int defaultMemoryCacheSize = calculator.getBitmapPoolSize();

        glideBuilder.setMemoryCache(new LruResourceCache(defaultBitmapPoolSize));
        glideBuilder.setBitmapPool(new LruBitmapPool(defaultMemoryCacheSize));


        BaseApplication baseApplication = BaseApplication.getInstance();

        String cacheDir;

        // The external cache is used when storage is mounted or not removable. Even then, it falls
        // back to the internal cache if getExternalCacheDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = baseApplication.getExternalCacheDir();
            if (file != null) {
                cacheDir = file.getPath();
            } else {
                cacheDir = baseApplication.getCacheDir().getPath();
            }
        } else {
            cacheDir = baseApplication.getCacheDir().getPath();
        }


        String xxoo;
        xxoo = cacheDir + File.separator + "xxoo";
        glideBuilder.setDiskCache(new DiskLruCacheFactory(xxoo, memoryCacheSize));


    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
