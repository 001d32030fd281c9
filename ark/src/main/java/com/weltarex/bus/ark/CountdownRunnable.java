package com.weltarex.bus.ark;

import android.text.Html;

/**
 * Shows the time left to pay the wait-pay screen's order; once it is up (or the screen closed) the
 * countdown stops, and an open screen loads the order again.
 */
class CountdownRunnable implements Runnable {
    private final OrderWaitPayActivity activity;

    CountdownRunnable(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String remaining = OrderWaitPayActivity.formatCountdown(activity.countdownText);
        if (remaining.length() > 0 && !activity.isFinishing()) {
            activity.statusText.setText(Html.fromHtml(String.format(activity.payHintFormat, remaining)));
            return;
        }
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }
        if (!activity.isFinishing()) {
            activity.startLoading();
        }
    }
}
