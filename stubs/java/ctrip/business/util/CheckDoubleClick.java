// Stand-in for the platform's double-click guard.
package ctrip.business.util;

import android.os.SystemClock;

public class CheckDoubleClick {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when called again within half a second of the last call that passed. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
