package com.weltarex.bus.ark.bus.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The bus order form's main-thread handler: scrolls the form so the contact mobile shows. */
class TaskHandler extends Handler {
    static final int SCROLL_TO_MOBILE = 1;
    private final BusOrderInputActivity activity;

    TaskHandler(BusOrderInputActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SCROLL_TO_MOBILE) {
            activity.scrollView.smoothScrollTo(0, activity.mobileEdit.getBottom());
        }
    }
}
