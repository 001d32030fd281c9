/*
 * Shares one ten-thread scheduled pool and one main-looper Handler for the whole process:
 * background work runs on the pool, and UI work is posted to the main thread.
 */
package ctrip.android.pay.foundation.util

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object ThreadUtils {
    private val executor = Executors.newScheduledThreadPool(10)
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getExecutor(): ScheduledExecutorService {
        return executor;
    }

    fun getMainHandler(): Handler {
        return mainHandler;
    }

    public fun runOnBackgroundThread(runnable: Runnable) {
        executor.execute(runnable)
    }

    public fun runOnUiThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }
}
