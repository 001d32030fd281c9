// Stand-in for the async image loader's loading listener (its name is obfuscated in the SDK).
package com.ctrip.android.asyncimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public interface c {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    void onLoadingProgress(int progress);
}
