package com.zt.base.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Leaves the main screen only on a second back press within two seconds of the first.
 */
public class DoubleClickExitHelper {
    private static final long WINDOW_MILLIS = 2000;
    private final Activity activity;
    private long firstPressTime;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
    }

    /** Handles the back key: true when it was taken (first press or exit). */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (firstPressTime > 0 && now - firstPressTime < WINDOW_MILLIS) {
            firstPressTime = 0;
            activity.finish();
        } else {
            firstPressTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
