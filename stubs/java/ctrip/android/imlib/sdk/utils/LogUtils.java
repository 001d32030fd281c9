// Stand-in for the maker's IM SDK (imlib): log helper writing to android.util.Log.
package ctrip.android.imlib.sdk.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
