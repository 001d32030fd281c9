// Stand-in for the ad SDK's thread helper.
package ctrip.android.adlib.util;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class ADThreadUtils {

    public static void runOnBackgroundThread(Runnable runnable) {
        ThreadUtils.runOnBackgroundThread(runnable);
    }
}
