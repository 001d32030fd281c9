// Stand-in for the async image loader: hands on to Glide, which loads, caches and shows the image.
package com.ctrip.android.asyncimageloader.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ctrip.android.asyncimageloader.core.assist.FailReason;
import com.ctrip.android.asyncimageloader.core.listener.ImageLoadingListener;

/**
 * Hands each request straight to Glide; a null ImageView is ignored, and an empty url stops early
 * only when an empty-url image is set.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options, null);
    }

    /** Shows the image at url in imageView (on the main thread), telling listener how it went. */
    public void displayImage(final String url, final ImageView imageView, DisplayImageOptions options, final ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        // That early return skips the listener, which then never hears of the request.
        if (TextUtils.isEmpty(url) && options != null && options.imageForEmptyUri != 0) {
            imageView.setImageResource(options.imageForEmptyUri);
            return;
        }
        RequestBuilder<Bitmap> request = Glide.with(imageView).asBitmap().load(com.zt.base.utils.ImageLoader.address(url));
        if (options != null) {
            if (options.imageOnLoading != 0) {
                request = request.placeholder(options.imageOnLoading);
            }
            if (options.imageOnFail != 0) {
                request = request.error(options.imageOnFail);
            }
            request = request.skipMemoryCache(!options.cacheInMemory)
                    .diskCacheStrategy(options.cacheOnDisc ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
            if (options.bitmapConfig == Bitmap.Config.RGB_565) {
                request = request.format(DecodeFormat.PREFER_RGB_565);
            }
        }
        // Only start, failure and completion reach the listener, and returning false lets Glide
        // still show the bitmap or placeholder.
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
            request = request.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(url, imageView, new FailReason(e));
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadingComplete(url, imageView, resource);
                    return false;
                }
            });
        }
        request.into(imageView);
    }
}
