// Stand-in for xUtils 3 (org.xutils): display options for x.image().bind (placeholder and error
// drawables, circle / rounded / cropped display, bitmap config, memory cache).
package org.xutils.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageOptions {

    public static final ImageOptions DEFAULT = new ImageOptions();

    int loadingDrawableId;
    int failureDrawableId;
    Bitmap.Config config = Bitmap.Config.RGB_565;
    boolean useMemCache = true;
    boolean ignoreGif = true;
    boolean circular;
    boolean crop;
    int radius;
    int width;
    int height;
    ImageView.ScaleType imageScaleType;
    ImageView.ScaleType placeholderScaleType;

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public boolean isIgnoreGif() {
        return ignoreGif;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isCrop() {
        return crop;
    }

    public int getRadius() {
        return radius;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setIgnoreGif(boolean ignoreGif) {
            options.ignoreGif = ignoreGif;
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        /**
         * Only stored here, because ImageManager in this stub never reads it, so the loading and
         * failure drawables show with the view's current scale type; in xUtils this scale type is
         * set on the view while such a drawable is shown.
         */
        public Builder setPlaceholderScaleType(ImageView.ScaleType scaleType) {
            options.placeholderScaleType = scaleType;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
