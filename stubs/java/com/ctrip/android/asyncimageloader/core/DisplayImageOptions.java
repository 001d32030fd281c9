// Stand-in for the async image loader's display options: placeholder images and cache choices,
// which ImageLoader hands on to Glide.
package com.ctrip.android.asyncimageloader.core;

import android.graphics.Bitmap;

/**
 * The builder has no setter for the failure image, so build() always passes 0 for imageOnFail and
 * ImageLoader never sets a Glide error image.
 */
public class DisplayImageOptions {

    public final int imageOnLoading;
    public final int imageForEmptyUri;
    public final int imageOnFail;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisc;
    public final Bitmap.Config bitmapConfig;

    protected DisplayImageOptions(int imageOnLoading, int imageForEmptyUri, int imageOnFail,
                                  boolean cacheInMemory, boolean cacheOnDisc, Bitmap.Config bitmapConfig) {
        this.imageOnLoading = imageOnLoading;
        this.imageForEmptyUri = imageForEmptyUri;
        this.imageOnFail = imageOnFail;
        this.cacheInMemory = cacheInMemory;
        this.cacheOnDisc = cacheOnDisc;
        this.bitmapConfig = bitmapConfig;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private boolean cacheInMemory;
        private boolean cacheOnDisc;
        private Bitmap.Config bitmapConfig;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisc(boolean cache) {
            cacheOnDisc = cache;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(imageOnLoading, imageForEmptyUri, 0, cacheInMemory, cacheOnDisc, bitmapConfig);
        }
    }
}
