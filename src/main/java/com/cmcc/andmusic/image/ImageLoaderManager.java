/*
 * A single shared front for image loading that forwards every call to a GlideImageLoader created
 * in its constructor. Options that callers pass are forwarded as is. The two-argument loadImage
 * overloads instead use defaults built once in the constructor, with animation turned off and
 * DiskCacheStrategy.SOURCE.
 */
package com.cmcc.andmusic.image;

import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class ImageLoaderManager implements ImageLoader {
    private static ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private ImageLoader loader;//使用哪种加载图片工具
    //默认设置
    private ImageOptions options = null;

    /**
     * The constructor is public, so further instances can be made, and each builds its own
     * defaults and loader.
     */
    public ImageLoaderManager() {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.noAnimation = true;
        builder.diskCacheStrategy = DiskCacheStrategy.SOURCE;
        options = builder.build();
        //开始使用哪种加载图片工具
        loader = new GlideImageLoader();
    }

    //得到实例
    public static ImageLoaderManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImageLoaderManager();
        }
        return INSTANCE;
    }



    @Override
    public void loadImage(View v, String url, ImageOptions options) {
        loader.loadImage(v, url, options);
    }

    @Override
    public void loadImage(View v, int resId, ImageOptions options) {
        loader.loadImage(v, resId, options);
    }

    @Override
    public void loadCircleImage(View v, String url, ImageOptions options) {
        loader.loadCircleImage(v, url, options);
    }

    @Override
    public void loadCircleImage(View v, int resId, ImageOptions options) {
        loader.loadCircleImage(v, resId, options);
    }


    public void loadImage(View v,String url){
        // If options were null, the call would only print a stack trace and load nothing; no
        // exception reaches the caller.
        if(options!=null){
            loader.loadImage(v,url,options);
        }else{
            new Exception("ImageLoaderBuild can not be null").printStackTrace();
        }
    }
    public void loadImage(View v,int resId){
        if(options!=null){
            loader.loadImage(v,resId,options);
        }else{
            new Exception("ImageLoaderBuild can not be null").printStackTrace();
        }
    }


    @Override
    public void loadInto(View v, String url, ImageOptions options) {
         loader.loadInto(v, url, options);
    }

    @Override
    public void loadInto(View v, int resId, ImageOptions options) {
        loader.loadInto(v, resId, options);
    }
}
