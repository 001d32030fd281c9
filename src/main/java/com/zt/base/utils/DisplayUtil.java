/*
 * Screen width and height in pixels, read from the context's current display metrics on each call,
 * not cached.
 */
package com.zt.base.utils;

import android.content.Context;

/**
 * The size of the screen in pixels.
 */
public class DisplayUtil {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
