// Stand-in for the maker's IM SDK (imlib): its user-action analytics; this build writes the events to android.util.Log.
package ctrip.android.imlib.sdk.ubt;

import android.util.Log;

import java.util.Map;

public class IMActionLogUtil {

    private static final String TAG = "IMActionLog";

    public static void logCode(String code, Map<String, Object> params) {
        Log.d(TAG, "code " + code + " " + params);
    }

    public static void logTrace(String key, Map params) {
        Log.d(TAG, "trace " + key + " " + params);
    }
}
