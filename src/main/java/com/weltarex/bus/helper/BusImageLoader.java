package com.weltarex.bus.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from an address into an image view, showing the placeholder until it comes.
 */
public class BusImageLoader {

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }
}
