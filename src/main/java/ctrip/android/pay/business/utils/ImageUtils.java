package ctrip.android.pay.business.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.graphics.drawable.Drawable;

import ctrip.business.imageloader.DisplayImageOptions;

/** Loads the pay screens' images from their addresses. */
public class ImageUtils {
    private static final ImageUtils INSTANCE = new ImageUtils();

    public static ImageUtils getInstance() {
        return INSTANCE;
    }

    /** Options with no placeholder or error image. */
    public DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder().build();
    }

    /** Shows the image at url in view, with the options' loading and failure images. */
    public static void displayImage(String url, ImageView view, DisplayImageOptions options) {
        RequestBuilder<Drawable> request = Glide.with(view).load(url);
        if (options != null) {
            if (options.imageOnLoading != 0) {
                request = request.placeholder(options.imageOnLoading);
            }
            if (options.imageOnFail != 0) {
                request = request.error(options.imageOnFail);
            }
        }
        request.into(view);
    }
}
