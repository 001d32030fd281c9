// Stand-in for the platform image loader: hands on to Glide.
package ctrip.business.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CtripImageLoader {

    private static final CtripImageLoader INSTANCE = new CtripImageLoader();

    public static CtripImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the image at url into Glide's caches and hands the bitmap to listener, if any. */
    public void loadBitmap(final String url, final ImageLoadListener listener) {
        final Context context = FoundationContextHolder.getContext();
        if (context == null) {
            if (listener != null) {
                listener.onLoadingFailed(url, null, new IllegalStateException("no Context"));
            }
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    Glide.with(context).asBitmap().load(url).preload();
                    return;
                }
                listener.onLoadingStarted(url, null);
                Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        listener.onLoadingComplete(url, null, bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        listener.onLoadingFailed(url, null, new Exception("cannot load " + url));
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        });
    }
}
