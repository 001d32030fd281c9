// Stand-in for the async image loader's loading listener.
package com.ctrip.android.asyncimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.ctrip.android.asyncimageloader.core.assist.FailReason;

/**
 * The stub's ImageLoader calls only the first three methods.
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    void onLoadingProgress(int progress);
}
