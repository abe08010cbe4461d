/*
 * Loads images into Android views through Glide, from either a URL string or a resource id. Each
 * public method starts a Glide request from the view's context and passes the builder through one
 * of the two applyOptions overloads, which translate an ImageOptions into Glide calls. The result
 * then goes into the view or into a custom target. The circle methods request a bitmap and replace
 * the display step so the bitmap is wrapped in a circular drawable. Views that are not ImageViews
 * are ignored, except in loadInto when the options carry their own target.
 */
package com.cmcc.andmusic.image;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.load.Transformation;

public final class GlideImageLoader implements ImageLoader {


    @Override
    public final void loadImage(View v, String url, ImageOptions options) {
        // Any other kind of view is skipped without a message, and no request is started.
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            DrawableRequestBuilder<String> builder = Glide.with(iv.getContext()).load(url);
            // applyOptions returns the same builder it was given, and null options leave it
            // untouched.
            DrawableRequestBuilder drawableRequestBuilder = applyOptions(builder, options);
            drawableRequestBuilder.into(iv);
        }
    }

    @Override
    public final void loadImage(View v, int resId, ImageOptions options) {
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            DrawableRequestBuilder<Integer> builder = Glide.with(iv.getContext()).load(resId);
            DrawableRequestBuilder drawableRequestBuilder = applyOptions(builder, options);
            drawableRequestBuilder.into(iv);
        }
    }

    @Override
    public final void loadCircleImage(View v, String url, ImageOptions options) {
        if (v instanceof ImageView) {
            final ImageView iv = (ImageView) v;
            // asBitmap switches to a bitmap request so that setResource below receives a Bitmap
            // rather than a Drawable.
            BitmapRequestBuilder builder = Glide.with(iv.getContext()).load(url).asBitmap();
            applyOptions(builder, options).into(new BitmapImageViewTarget(iv) {
                // Overrides the normal set step so the bitmap is shown as a circular
                // RoundedBitmapDrawable instead of directly.
                @Override
                public final void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(iv.getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iv.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @Override
    public final void loadCircleImage(View v, int resId, ImageOptions options) {
        if (v instanceof ImageView) {
            final ImageView iv = (ImageView) v;
            BitmapRequestBuilder builder = Glide.with(iv.getContext())
                    .load(resId).asBitmap();
            applyOptions(builder, options).into(new BitmapImageViewTarget(iv) {
                @Override
                public final void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(iv.getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    iv.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @Override
    public final void loadInto(View v, String url, ImageOptions options) {
        // Unlike the other methods, this one reads options without a null check, so a null options
        // object throws before any request starts.
        DrawableRequestBuilder<String> builder = Glide.with(v.getContext()).load(url);
        // A target from the options takes priority and is used even when v is an ImageView; v then
        // only supplies the context.
        if (options.target != null) {
            applyOptions(builder, options).into(options.target);
        } else {
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                applyOptions(builder, options).into(iv);
            }
        }
    }

    @Override
    public final void loadInto(View v, int resId, ImageOptions options) {
        DrawableRequestBuilder<Integer> builder = Glide.with(v.getContext()).load(resId);
        if (options.target != null) {
            applyOptions(builder, options).into(options.target);
        } else {
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                applyOptions(builder, options).into(iv);
            }
        }
    }


    /**
     * Turns each set option into a builder call and returns the same builder. Fields still at
     * their defaults (-1 resource ids; a null strategy, listener or size; false flags) add no
     * call, except skipMemoryCache, which is always passed through.
     */
    private static DrawableRequestBuilder applyOptions(DrawableRequestBuilder builder, ImageOptions options) {
        if (options != null) {
            //缓存策略
            builder.skipMemoryCache(options.skipMemoryCache);

            //占位图片
            if (options.placeholderResId != -1) {
                builder.placeholder(options.placeholderResId);
            }
            //加载失败显示图片
            if (options.errorResId != -1) {
                builder.error(options.errorResId);
            }

            // In this drawable path circleCrop turns off transformations, while the bitmap
            // overload maps the same flag to dontAnimate instead.
            if (options.circleCrop) {
                builder.dontTransform();
            }


            //磁盘缓存策略
            if (options.diskCacheStrategy != null) {
                builder.diskCacheStrategy(options.diskCacheStrategy);
            }

            //监听
            if (options.listener != null) {
                builder.animate(options.listener);
            }

            //指定加载尺寸
            if (options.overrideSize != null) {
                builder.override(options.overrideSize.width, options.overrideSize.height);
            }

            //关闭动画
            if (options.noAnimation) {
                builder.dontAnimate();
            }
            //淡入淡出
            if (options.crossFade) {
                builder.crossFade();
            }

            //缩放方式
            if (options.scaleType != 0) {
                if (options.scaleType == ImageOptions.ScaleType.CENTER_CROP) {
                    builder.centerCrop();
                }
                if (options.scaleType == ImageOptions.ScaleType.FIT_CENTER) {
                    builder.fitCenter();
                }
            }

            //图片变换
            if (options.hasTransformations && !options.transformations.isEmpty()) {
                Transformation[] temp = new Transformation[options.transformations.size()];
                for (int i = 0, l = temp.length; i < l; i++) {
                    temp[i] = options.transformations.get(i);
                }
                builder.bitmapTransform(temp);
            }
        }
        return builder;
    }


    /**
     * Bitmap counterpart of the overload above. It uses neither crossFade, noAnimation nor the
     * transformation list, so those options have no effect on circle loads.
     */
    private static BitmapRequestBuilder applyOptions(BitmapRequestBuilder builder, ImageOptions options) {
        if (options != null) {

            //缓存策略
            builder.skipMemoryCache(options.skipMemoryCache);

            //占位图片
            if (options.placeholderResId != -1) {
                builder.placeholder(options.placeholderResId);
            }
            //加载失败显示图片
            if (options.errorResId != -1) {
                builder.error(options.errorResId);
            }


            if (options.circleCrop) {
                builder.dontAnimate();
            }

            //磁盘缓存策略
            if (options.diskCacheStrategy != null) {
                builder.diskCacheStrategy(options.diskCacheStrategy);
            }

            //监听
            if (options.listener != null) {
                builder.animate(options.listener);
            }

            //指定加载尺寸
            if (options.overrideSize != null) {
                builder.override(options.overrideSize.width, options.overrideSize.height);
            }

            //缩放方式
            if (options.scaleType != 0) {
                if (options.scaleType == ImageOptions.ScaleType.CENTER_CROP) {
                    builder.centerCrop();
                }
                if (options.scaleType == ImageOptions.ScaleType.FIT_CENTER) {
                    builder.fitCenter();
                }
            }
        }
        return builder;
    }
}
