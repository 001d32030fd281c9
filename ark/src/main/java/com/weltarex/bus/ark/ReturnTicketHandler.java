package com.weltarex.bus.ark;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the T6 refund screen's refresh on the main thread. */
class ReturnTicketHandler extends Handler {
    private final T6ReturnTicketManagerActivity activity;

    ReturnTicketHandler(T6ReturnTicketManagerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshTask.run();
    }
}
