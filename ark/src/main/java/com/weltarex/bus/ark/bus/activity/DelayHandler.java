package com.weltarex.bus.ark.bus.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Pays the bus order once the screen has been open long enough. */
class DelayHandler extends Handler {
    static final int PAY = 1;
    private final BusOrderDetailActivity activity;

    DelayHandler(BusOrderDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == PAY && !activity.isFinishing()) {
            activity.payOrder();
        }
    }
}
