/*
 * Wraps the shared ImageLoaderManager singleton in fixed presets. Each public method fills an
 * ImageOptions.Builder with scale type, placeholder and error drawables, SOURCE disk caching, an
 * optional size override and transformations. It then hands the built options, with a view and a
 * URL or resource id, to one manager call. loadWithSize and loadBookCoverLarge go through
 * loadInternal, which adds CenterCrop and then c with a radius argument. The head, user-icon and
 * loadSizedPlaceholder presets go through loadThumbnail, while loadBlurred and loadBlurredResource
 * build a ViewTarget that sets the result as the view's background.
 */
package com.cmcc.andmusic.soundbox.module.image;

import a.a.a.a.c;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.image.ImageLoaderManager;
import com.cmcc.andmusic.image.ImageOptions;

/**
 * 使用ImageLoader.xxx统一管理图片加载
 *
 */
public final class ImageLoader {

    /**
     * Uses the manager's two-argument overload, so no ImageOptions are built for this load.
     */
    public static void load(View view, String url) {
        ImageLoaderManager.getInstance().loadImage(view, url);
    }

    public static void loadResource(View view, int resId) {
        ImageLoaderManager.getInstance().loadImage(view, resId);
    }

    // 加载图片，圆角
    public static void loadRounded(View view, int errorResId) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.noAnimation = true;
        builder.scaleType = ImageOptions.ScaleType.CENTER_CROP;
        // -1 is the sentinel for "no error drawable", and any other id is set on the builder.
        if (errorResId != -1) builder.errorResId = errorResId;


        builder.diskCacheStrategy = DiskCacheStrategy.SOURCE;

        builder.hasTransformations = true;
        builder.addTransformation(new CenterCrop(view.getContext()));
        // Added after the CenterCrop, with a fixed 20 in the place where loadInternal passes its
        // radius argument.
        builder.addTransformation(new c(view.getContext(), 20, c.a_2.ALL));

        // The resource loaded is errorResId itself, the only id this method receives, so the same
        // id serves as the source and as the error drawable.
        ImageLoaderManager.getInstance().loadImage(view, errorResId, builder.build());
    }

    public static void loadBlurred(View view, String url, int placeholder) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.placeholderResId = placeholder;
        builder.hasTransformations = true;
        // Keeps the memory cache in use, unlike loadBlurredResource, which skips it.
        builder.skipMemoryCache = false;
        builder.diskCacheStrategy = DiskCacheStrategy.SOURCE;
        ImageOptions.Builder transformed = builder.addTransformation(new a.a.a.a.a_2(view.getContext()))
                .addTransformation(new a.a.a.a.b(view.getContext()));
        transformed.scaleType = ImageOptions.ScaleType.CENTER_CROP;
        // onResourceReady casts the result to GlideDrawable and sets it as the view's background
        // rather than as image content, so any View type can take it.
        transformed.target = new ViewTarget(view) {
            @Override
            public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable = (com.bumptech.glide.load.resource.drawable.GlideDrawable) resource;
                view.setBackground(glideDrawable);
            }


            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the placeholder id is loaded through loadBlurredResource with the
                // same two transformations. That fallback's target does not override onLoadFailed,
                // so the chain goes no further.
                loadBlurredResource(view, placeholder);
            }

        };
        ImageLoaderManager.getInstance().loadInto(view, url, builder.build());
    }

    public static void loadBlurredResource(View view, int placeholder) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.placeholderResId = placeholder;
        builder.hasTransformations = true;
        // Skips the memory cache, unlike the URL variant, which keeps it.
        builder.skipMemoryCache = true;
        builder.diskCacheStrategy = DiskCacheStrategy.SOURCE;
        ImageOptions.Builder transformed = builder.addTransformation(new a.a.a.a.a_2(view.getContext()))
                .addTransformation(new a.a.a.a.b(view.getContext()));
        transformed.scaleType = ImageOptions.ScaleType.CENTER_CROP;
        transformed.target = new ViewTarget(view) {
            @Override
            public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable = (com.bumptech.glide.load.resource.drawable.GlideDrawable) resource;
                view.setBackground(glideDrawable);
            }
        };
        // The placeholder id is also the source here, so the placeholder is what gets loaded and
        // shown as the background.
        ImageLoaderManager.getInstance().loadInto(view, placeholder, builder.build());
    }

    // 加载圆角图片
    public static void loadRoundedSized(View view, String url, int placeholder, int errorResId) {
        // Passing 0 for width and height means loadInternal applies no size override; the radius
        // is 20.
        loadWithSize(20, view, url, placeholder, errorResId, 0, 0);
    }

    // 加载圆角图片
    public static void loadRoundedWithRadius(View view, String url, int errorResId) {
        // -1 leaves the placeholder unset, so only the error drawable is applied.
        loadWithSize(20, view, url, -1, errorResId, 0, 0);
    }

    public static void loadMusicDefault(View view, String url) {
        loadWithSize(10, view, url, R.drawable.music_default, R.drawable.music_default, 80, 80);
    }

    public static void loadBookCover(View view, String url) {

        loadWithSize(12, view, url,
                R.drawable.asset_bookcover_200_300_ico_normal, R.drawable.asset_bookcover_200_300_ico_normal,
                165, 220);
    }

    public static void loadBookCoverSmall(View view, String url) {

        loadWithSize(10, view, url,
                R.drawable.asset_bookcover_200_300_ico_normal, R.drawable.asset_bookcover_200_300_ico_normal,
                75, 100);
    }

    public static void loadBookCoverLarge(View view, String url) {

        // Calls loadInternal directly, the only preset that does, so that skipMemoryCache can be
        // true for the 240x320 cover.
        loadInternal(20, view, url,
                R.drawable.asset_bookcover_200_300_ico_normal, R.drawable.asset_bookcover_200_300_ico_normal,
                240, 320, true);
    }


    public static void loadHead(View view, String url) {
        // Goes through loadThumbnail, so the size 100 gives a square 100x100 override and no
        // transformations are added.
        loadThumbnail(view, url, R.drawable.head_default, R.drawable.head_default, 100);
    }

    public static void loadUserIcon(View view, String url) {

        loadThumbnail(view, url, R.drawable.me_user_icon, R.drawable.me_user_icon, 60);
    }

    public static void loadLarge(View view, String url) {
        loadWithSize(10, view, url, R.drawable.music_default, R.drawable.music_default, 120, 120);
    }

    public static void loadSmall(View view, String url) {
        loadWithSize(10, view, url, R.drawable.music_default, R.drawable.music_default, 80, 80);
    }

    public static void loadSizedPlaceholder(View view, String url, int placeholder, int errorResId) {

        // A size of 0 makes loadThumbnail skip overrideSize altogether.
        loadThumbnail(view, url, placeholder, errorResId, 0);
    }

    /**
     * Fixes skipMemoryCache to false; only loadBookCoverLarge reaches loadInternal with true.
     */
    public static void loadWithSize(int radius, View view, String url, int placeholder,
                                    int errorResId, int width, int height) {
        loadInternal(radius, view, url, placeholder, errorResId, width, height, false);
    }

    private static void loadInternal(int radius, View view, String url, int placeholder,
                                     int errorResId, int width, int height, boolean skipMemoryCache) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.noAnimation = true;
        builder.scaleType = ImageOptions.ScaleType.CENTER_CROP;
        builder.skipMemoryCache = skipMemoryCache;
        builder.diskCacheStrategy = DiskCacheStrategy.SOURCE;

        // -1 means "not set" for both the error and the placeholder id. For example,
        // loadRoundedWithRadius passes a placeholder of -1, so only errorResId is applied.
        if (errorResId != -1) builder.errorResId = errorResId;

        if (placeholder != -1) {
            builder.placeholderResId = placeholder;
        }
        // Both dimensions must be positive. A 0 in either, as the 0,0 callers pass, leaves the
        // size unset.
        if (width > 0 && height > 0) {
            builder.overrideSize(width, height);
        }
        builder.hasTransformations = true;
        builder.addTransformation(new CenterCrop(view.getContext()));
        // Added second, after CenterCrop, with the caller's radius and c.a_2.ALL.
        builder.addTransformation(new c(view.getContext(), radius, c.a_2.ALL));
        ImageLoaderManager.getInstance().loadImage(view, url, builder.build());
    }


    /**
     * Unlike loadInternal, there are no -1 checks: the placeholder and error ids are always set
     * and no transformations are added. For example, a size of 60 gives a 60x60 override.
     */
    private static void loadThumbnail(View view, String url, int placeholder, int errorResId, int size) {
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.placeholderResId = placeholder;
        builder.errorResId = errorResId;
        builder.diskCacheStrategy = DiskCacheStrategy.SOURCE;
        builder.scaleType = ImageOptions.ScaleType.CENTER_CROP;
        if (size > 0) {
            builder.overrideSize(size, size);
        }
        // The built options go to the manager's loadCircleImage instead of loadImage.
        ImageLoaderManager.getInstance().loadCircleImage(view, url, builder.build());
    }
}
