package com.zt.base.utils;

import android.os.SystemClock;
import android.view.View;

import com.zt.base.R;

/**
 * Drops repeated clicks on one view.
 */
public class ZTClickHelper {
    private static final long MIN_INTERVAL_MILLIS = 500;

    /** False when the same view was clicked less than half a second ago. */
    public static boolean isValidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Object last = view.getTag(R.id.h5_last_click_time);
        view.setTag(R.id.h5_last_click_time, now);
        return !(last instanceof Long) || now - (Long) last >= MIN_INTERVAL_MILLIS;
    }
}
