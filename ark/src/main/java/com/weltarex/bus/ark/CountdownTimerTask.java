package com.weltarex.bus.ark;

import java.util.TimerTask;

/** Each second of an order awaiting payment: the wait-pay screen's handler updates its countdown. */
class CountdownTimerTask extends TimerTask {
    private final OrderWaitPayActivity activity;

    CountdownTimerTask(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
