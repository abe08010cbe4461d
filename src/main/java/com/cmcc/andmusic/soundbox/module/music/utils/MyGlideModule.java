package com.cmcc.andmusic.soundbox.module.music.utils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.j;
import com.bumptech.glide.load.b.b.i;
import com.cmcc.andmusic.base.BaseApplication;

import java.io.File;

public class MyGlideModule implements com.bumptech.glide.e.a_2 {

    private int memoryCacheSize = 1024 * 1024 * 10;

    @Override
    public final void a(Context context, j glideBuilder) {
		// 最大分配的内存      
        memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        System.err.println("glide 最大内存 = " + memoryCacheSize / 1024 / 1024 + "M");

        i calculator = new i(context);
        int defaultBitmapPoolSize = calculator.b;
        int defaultMemoryCacheSize = calculator.a;

        glideBuilder.d = new com.bumptech.glide.load.b.b.g(defaultBitmapPoolSize);
        glideBuilder.c = new com.bumptech.glide.load.b.a.f(defaultMemoryCacheSize);


        BaseApplication baseApplication = BaseApplication.getInstance();

        String cacheDir;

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
        glideBuilder.h = new com.bumptech.glide.load.b.b.d(xxoo, memoryCacheSize);


    }
}
