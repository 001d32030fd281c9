/*
 * Runs one step of the wait-pay countdown on the main thread for every message, whatever its what
 * value, with a new CountdownRunnable each time.
 */
package com.weltarex.bus.ark;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The wait-pay screen's countdown, brought to the main thread. */
class UiHandler extends Handler {
    private final OrderWaitPayActivity activity;

    UiHandler(OrderWaitPayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        new CountdownRunnable(activity).run();
    }
}
