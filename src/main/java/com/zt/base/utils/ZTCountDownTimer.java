/*
 * Adapts a countdown to a date onto CDTimerUtil. The constructor stores the end instant and the
 * tick interval in the inherited fields, and routes both of CDTimerUtil's callbacks into one
 * CountDownCallback.
 */
package com.zt.base.utils;

import java.util.Date;

/**
 * A {@link CDTimerUtil} counting down to a date, with one callback for ticks and the finish.
 */
public class ZTCountDownTimer extends CDTimerUtil {

    public interface CountDownCallback {
        void onTick(long millisUntilFinished, String formatTime);

        void onFinish();
    }

    public ZTCountDownTimer(Date end, long interval, final CountDownCallback callback) {
        // The end date must not be null, or this throws before anything is set.
        this.lastTimeInMillis = end.getTime();
        this.interval = interval;
        // Both adapters call the given callback without a check, so a null callback throws at the
        // first tick or at the finish.
        setTickCallback(new TickCallback() {
            @Override
            public void onTick(long millisUntilFinished, String formatTime) {
                callback.onTick(millisUntilFinished, formatTime);
            }
        });
        setFinishCallback(new FinishCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    public void setHideHourTime(int hours) {
        this.hideHourTime = hours;
    }
}
