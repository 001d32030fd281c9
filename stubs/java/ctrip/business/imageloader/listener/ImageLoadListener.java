// Stand-in for the platform image loader's callback.
package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, ImageView imageView);

    void onLoadingFailed(String imageUri, ImageView imageView, Throwable throwable);

    void onLoadingComplete(String imageUri, ImageView imageView, Bitmap bitmap);
}
