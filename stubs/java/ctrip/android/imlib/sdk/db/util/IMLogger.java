// Stand-in for the maker's IM SDK (imlib): a per-class logger writing to android.util.Log.
package ctrip.android.imlib.sdk.db.util;

import android.util.Log;

public class IMLogger {

    private final String tag;

    private IMLogger(String tag) {
        this.tag = tag;
    }

    public static IMLogger getLogger(Class<?> cls) {
        return new IMLogger(cls.getSimpleName());
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }
}
