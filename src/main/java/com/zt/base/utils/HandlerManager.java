/*
 * Posts delayed work to one shared main-looper handler and removes it again.
 */
package com.zt.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class HandlerManager {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postOnUIThreadDelay(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending posts of this very Runnable instance.
     */
    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }
}
