package ctrip.android.imkit.utils;

import android.util.Log;

/**
 * The chat module's debug log.
 */
public class LogUtil {
    private static final String TAG = "imkit";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
