package com.weltarex.bus.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Sizes an image view to show a whole image as large as the screen allows. */
public class ImageScaleUtil {

    /**
     * Gives the view the image's proportions within the screen's width and its height less
     * reservedHeight (title, buttons, status bar), scaling the image up or down to fill that box.
     */
    public static void scaleToFit(Activity activity, Bitmap bitmap, ImageView view, int width, int height,
                                  int reservedHeight) {
        if (bitmap == null || view == null || width <= 0 || height <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int boxWidth = metrics.widthPixels;
        int boxHeight = Math.max(0, metrics.heightPixels - reservedHeight);
        float scale = Math.min((float) boxWidth / width, (float) boxHeight / height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
