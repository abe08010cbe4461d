/*
 * Holds the settings that GlideImageLoader turns into Glide request calls. Values are set on the
 * nested Builder, either through its public fields or through its chained setters. build then
 * copies them into a new ImageOptions whose fields are package-private, so only classes in this
 * package read them. Size carries an override width and height, and ScaleType holds the two int
 * codes used by scaleType.
 */
package com.cmcc.andmusic.image;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public final class ImageOptions {
    /**
     * -1 marks an unset resource id, and GlideImageLoader skips the placeholder and error calls
     * for it.
     */
    int placeholderResId = -1;
    int errorResId = -1;
    boolean crossFade = false;
    Size overrideSize = null;
    boolean skipMemoryCache = false;
    boolean noAnimation = false;
    boolean circleCrop;
    DiskCacheStrategy diskCacheStrategy = null;
    boolean hasTransformations;
    List<Transformation> transformations;
    ViewPropertyAnimation.Animator listener = null;
    Target target = null;
    int scaleType;
    public ImageOptions(Builder builder) {
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        crossFade = builder.crossFade;
        overrideSize = builder.overrideSize;
        skipMemoryCache = builder.skipMemoryCache;
        noAnimation = builder.noAnimation;
        diskCacheStrategy = builder.diskCacheStrategy;
        hasTransformations = builder.hasTransformations;
        // The list is shared by reference, not copied, so transformations added to the builder
        // after build also appear in options already built from it.
        transformations = builder.transformations;
        listener = builder.listener;
        target = builder.target;
        this.scaleType = builder.scaleType;
        this.circleCrop=builder.circleCrop;
    }


    public static final class Builder {
        public int placeholderResId = -1;
        public int errorResId = -1;
        boolean crossFade;
        Size overrideSize = null;
        public boolean skipMemoryCache = false;
        public boolean noAnimation = false;
        public DiskCacheStrategy diskCacheStrategy = null;
        public boolean hasTransformations = false;
        List<Transformation> transformations = new ArrayList<>();
        boolean circleCrop;
        ViewPropertyAnimation.Animator listener = null;
        public Target target = null;
        /**
         * Defaults to 2 (ScaleType.FIT_CENTER), so loads use fitCenter unless another code is set;
         * 0 means no scaling call is added.
         */
        public int scaleType = 2;

        public final Builder overrideSize(int width, int height) {
            overrideSize = new Size(width, height);
            return this;
        }


        /**
         * Keeps at most one transformation per exact class: a second instance of a class already
         * in the list is ignored, even if it is configured differently. Adding does not set
         * hasTransformations, which must also be true for the list to be applied.
         */
        public final Builder addTransformation(Transformation transformation) {
            int size = transformations.size();
            boolean isAdd = true;
            for (int i = 0; i < size; i++) {
                if (transformations.get(i).getClass() == transformation.getClass()) {
                    isAdd = false;
                }
            }
            if (isAdd) {
                transformations.add(transformation);
            }
            return this;
        }


        public final Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public final Builder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public final Builder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public final ImageOptions build() {
            return new ImageOptions(this);
        }

    }


    public static final class Size {
        int width = 0;
        int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final class ScaleType {
        public static final int CENTER_CROP = 1;
        public static final int FIT_CENTER = 2;
        private static final int[] scaleTypeValues = {CENTER_CROP, FIT_CENTER};

        /**
         * Returns a copy, so callers cannot change the stored array.
         */
        public static int[] values() {
            return scaleTypeValues.clone();
        }

        protected ScaleType() {

        }

    }

}
