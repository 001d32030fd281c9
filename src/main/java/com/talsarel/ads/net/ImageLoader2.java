/*
 * Fetches an image from a URL and decodes it to a Bitmap on its own thread named "ad-image", which
 * the constructor starts, so making the object is the whole call. Exactly one callback method
 * runs, on that thread, so a caller that touches views must pass the result to the UI thread.
 */
package com.talsarel.ads.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an ad image on a background thread as soon as it is made. */
public class ImageLoader2 {

    /** Called on the download thread. */
    public interface ImageLoadCallback {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }

    public ImageLoader2(final String url, final ImageLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each time out after 5 seconds, and a timeout ends in
                    // onFail.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (InputStream in = connection.getInputStream()) {
                        // decodeStream gives null for data it cannot decode, which also ends in
                        // onFail.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    callback.onLoaded(bitmap);
                } else {
                    callback.onFail();
                }
            }
        }, "ad-image").start();
    }
}
