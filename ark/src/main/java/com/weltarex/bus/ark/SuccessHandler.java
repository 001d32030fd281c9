package com.weltarex.bus.ark;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** On the main thread: the tickets left were merged into the server's trains (message 4), so the list is filtered and sorted again. */
class SuccessHandler extends Handler {
    private final TrainSelectActivity activity;

    SuccessHandler(TrainSelectActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4 && !activity.isFinishing()) {
            activity.applyFilters();
        }
    }
}
