// Stand-in for the ad SDK's log helper.
package ctrip.android.adlib.util;

import android.util.Log;

public class AdLogUtil {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
