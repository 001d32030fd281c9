package com.zt.base.init.util;

import android.util.Log;

/**
 * The start-up log (tag "AppInit").
 */
public class AppInitLog {

    private static final String TAG = "AppInit";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** A step of one task, named by tag. */
    public static void d(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
