package com.zt.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps and drawable backgrounds.
 */
public class ImageUtil {

    /** Sets the drawable resource as the view's background; 0 clears it. */
    public static void setBackground(Context context, View view, int drawableRes) {
        if (view != null) {
            view.setBackground(drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes));
        }
    }

    /** The bitmap of Base64 image data (a "data:image/...;base64," prefix is allowed); null when it is none. */
    public static Bitmap decodeBitmapByBase64(String base64) {
        try {
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
