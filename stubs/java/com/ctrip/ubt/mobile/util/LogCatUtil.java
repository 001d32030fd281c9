// Stand-in for the analytics SDK's Logcat helper.
package com.ctrip.ubt.mobile.util;

import android.util.Log;

public class LogCatUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }
}
