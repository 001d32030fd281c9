package com.talsarel.ads.util;

import android.util.Log;

/** The ad library's log, under one tag per class; the short names are the same levels. */
public class AdLog {
    private static final String TAG = "TalsarelAds";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }
}
