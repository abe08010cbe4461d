package com.cmcc.andmusic.image;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.g.b.b;
import com.bumptech.glide.load.g;

/**
 * Glide-backed ImageLoader. loadImage and loadCircleImage do nothing for views that are not
 * ImageView.
 */
public final class GlideImageLoader implements ImageLoader {


    @Override
    public final void loadImage(View v, String url, ImageOptions options) {
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            d_2<String> builder = i_2.b(iv.getContext()).a(url);
            d_2 drawableRequestBuilder = applyOptions(builder, options);
            drawableRequestBuilder.a(iv);
        }
    }

    @Override
    public final void loadImage(View v, int resId, ImageOptions options) {
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            d_2<Integer> builder = i_2.b(iv.getContext()).a(resId);
            d_2 drawableRequestBuilder = applyOptions(builder, options);
            drawableRequestBuilder.a(iv);
        }
    }

    @Override
    public final void loadCircleImage(View v, String url, ImageOptions options) {
        if (v instanceof ImageView) {
            final ImageView iv = (ImageView) v;
            b_2 builder = i_2.b(iv.getContext()).a(url).i();
            // The result arrives as a Bitmap so the callback can wrap it in a circular
            // RoundedBitmapDrawable before setting it on the view.
            applyOptions(builder, options).a(new b(iv) {
                @Override
                public final void a(Bitmap resource) {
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
            b_2 builder = i_2.b(iv.getContext())
                    .a(resId).i();
            // Same circular wrapping as the URL variant, for a resource id.
            applyOptions(builder, options).a(new b(iv) {
                @Override
                public final void a(Bitmap resource) {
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
        // options is read before any null check here, so callers must pass non-null options to
        // loadInto.
        d_2<String> builder = i_2.b(v.getContext()).a(url);
        // A target in options takes precedence over the view; the view then only supplies the
        // context.
        if (options.target != null) {
            applyOptions(builder, options).a(options.target);
        } else {
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                applyOptions(builder, options).a(iv);
            }
        }
    }

    @Override
    public final void loadInto(View v, int resId, ImageOptions options) {
        // Same rules as the URL overload: non-null options required, and options.target wins over
        // the view.
        d_2<Integer> builder = i_2.b(v.getContext()).a(resId);
        if (options.target != null) {
            applyOptions(builder, options).a(options.target);
        } else {
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                applyOptions(builder, options).a(iv);
            }
        }
    }


    /**
     * Null options return the builder unchanged. A resource id of -1 means unset, matching the
     * ImageOptions defaults.
     */
    private static d_2 applyOptions(d_2 builder, ImageOptions options) {
        if (options != null) {
            //缓存策略
            builder.a(options.skipMemoryCache);

            //占位图片
            if (options.placeholderResId != -1) {
                builder.a(options.placeholderResId);
            }
            //加载失败显示图片
            if (options.errorResId != -1) {
                builder.b(options.errorResId);
            }

            if (options.circleCrop) {
                builder.h();
            }


            //磁盘缓存策略
            if (options.diskCacheStrategy != null) {
                builder.a(options.diskCacheStrategy);
            }

            //监听
            if (options.listener != null) {
                builder.a(options.listener);
            }

            //指定加载尺寸
            if (options.overrideSize != null) {
                builder.a(options.overrideSize.width, options.overrideSize.height);
            }

            //关闭动画
            if (options.noAnimation) {
                builder.c();
            }
            //淡入淡出
            if (options.crossFade) {
                builder.j();
            }

            //缩放方式
            if (options.scaleType != 0) {
                if (options.scaleType == ImageOptions.ScaleType.CENTER_CROP) {
                    builder.a();
                }
                if (options.scaleType == ImageOptions.ScaleType.FIT_CENTER) {
                    builder.b();
                }
            }

            //图片变换
            if (options.hasTransformations && !options.transformations.isEmpty()) {
                g[] temp = new g[options.transformations.size()];
                for (int i = 0, l = temp.length; i < l; i++) {
                    temp[i] = options.transformations.get(i);
                }
                builder.b(temp);
            }
        }
        return builder;
    }


    /**
     * Bitmap variant for circular loads: noAnimation, crossFade and transformations are not
     * applied here.
     */
    private static b_2 applyOptions(b_2 builder, ImageOptions options) {
        if (options != null) {

            //缓存策略
            builder.a(options.skipMemoryCache);

            //占位图片
            if (options.placeholderResId != -1) {
                builder.a(options.placeholderResId);
            }
            //加载失败显示图片
            if (options.errorResId != -1) {
                builder.b(options.errorResId);
            }


            if (options.circleCrop) {
                builder.c();
            }

            //磁盘缓存策略
            if (options.diskCacheStrategy != null) {
                builder.a(options.diskCacheStrategy);
            }

            //监听
            if (options.listener != null) {
                builder.a(options.listener);
            }

            //指定加载尺寸
            if (options.overrideSize != null) {
                builder.a(options.overrideSize.width, options.overrideSize.height);
            }

            //缩放方式
            if (options.scaleType != 0) {
                if (options.scaleType == ImageOptions.ScaleType.CENTER_CROP) {
                    builder.a();
                }
                if (options.scaleType == ImageOptions.ScaleType.FIT_CENTER) {
                    builder.b();
                }
            }
        }
        return builder;
    }
}
