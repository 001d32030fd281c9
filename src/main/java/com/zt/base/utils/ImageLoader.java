/*
 * Loads network images with Glide, into an ImageView or, without a view, into a bitmap callback.
 * Each URL first goes through address, which puts host-less paths on the API base host. The
 * display overloads all end in the four-argument one, which clears the view for an empty URL and
 * otherwise builds a bitmap request with an optional default image and hands Glide's outcome to
 * the listener.
 */
package com.zt.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ctrip.android.asyncimageloader.core.assist.FailReason;
import com.ctrip.android.asyncimageloader.core.listener.ImageLoadingListener;
import com.zt.base.BaseApplication;
import com.zt.base.config.ZTConfig;

import java.net.URI;

import ctrip.business.imageloader.DisplayImageOptions;

/**
 * Loads images from the network into views, by Glide; an address without a host is the backend's.
 * A default image shows while loading, when the address is empty and when loading fails.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    /** Gets the loaded bitmap of {@link #loadImage}; the view is always null there. */
    public interface BitmapCallback {
        void onSuccess(String url, ImageView view, Bitmap bitmap);

        void onFailed(String url, ImageView view, Throwable error);
    }

    /** A load listener whose callers override only the calls they want. */
    public static abstract class CustomBitmapLoadCallBack implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingProgress(int progress) {
        }
    }

    /** A picture's address without a host (/pages/...) is on the backend's host, as the pages are. */
    public static String address(String url) {
        // Resolving against the base keeps its scheme and host but replaces its whole path,
        // because url starts with a slash. A null url throws here; every caller checks for empty
        // first.
        return url.startsWith("/") ? URI.create(ZTConfig.getApiBaseUrl()).resolve(url).toString() : url;
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The context is not used; this returns the same shared instance.
     */
    public static ImageLoader getInstance(Context context) {
        return instance;
    }

    public static void displayWithGlide(Context context, ImageView view, String url) {
        // Unlike display, an empty URL only clears the view and shows no default image, and no
        // listener is told.
        if (view != null && !TextUtils.isEmpty(url)) {
            Glide.with(context).load(address(url)).into(view);
        } else if (view != null) {
            Glide.with(context).clear(view);
        }
    }

    public void display(ImageView view, String url) {
        display(view, url, 0, null);
    }

    public void display(ImageView view, String url, int defaultRes) {
        display(view, url, defaultRes, null);
    }

    public void display(ImageView view, String url, ImageLoadingListener listener) {
        display(view, url, 0, listener);
    }

    /**
     * defaultRes 0 means no placeholder or error image; listener may be null.
     */
    public void display(final ImageView view, final String url, int defaultRes, final ImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any load still running for this view, so an older picture
            // cannot land after the default is set.
            Glide.with(view).clear(view);
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            if (listener != null) {
                // An empty URL counts as a failure, with no cause in the reason.
                listener.onLoadingFailed(url, view, new FailReason(null));
            }
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap().load(address(url));
        if (!view.isAttachedToWindow() && !view.isLaidOut()) {
            // a view drawn off screen (a share card) gets no size to wait for: the picture as it is
            request = request.override(Target.SIZE_ORIGINAL);
        }
        if (defaultRes != 0) {
            // One resource serves as both the image while loading and the image after a failure.
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(url, view, new FailReason(e));
                    // Returning false lets Glide still put the error image into the view after the
                    // listener is told.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadingComplete(url, view, resource);
                    // False again, so Glide still sets the bitmap into the view itself.
                    return false;
                }
            });
        }
        request.into(view);
    }

    /** Loads the image without a view and hands the bitmap to the callback. */
    public void loadImage(final String url, DisplayImageOptions options, final BitmapCallback callback) {
        // An empty URL returns at once and the callback is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context ties the load to the app, not to any screen, so it is not
        // cancelled when a page closes.
        Glide.with(BaseApplication.getContext()).asBitmap().load(address(url)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onSuccess(url, null, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    // This target gets no cause from Glide, so a new exception carries the failing
                    // URL.
                    callback.onFailed(url, null, new IllegalStateException("cannot load " + url));
                }
            }

            // The bitmap is not held here, so there is nothing to release when Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
