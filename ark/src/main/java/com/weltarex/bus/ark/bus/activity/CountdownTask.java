package com.weltarex.bus.ark.bus.activity;

import android.text.Html;

import com.weltarex.bus.ark.util.StringUtils;

import java.util.TimerTask;

/** Each second: the time left to pay the bus order in its pay tip; when none is left the order is loaded again. */
class CountdownTask extends TimerTask {
    private final BusOrderDetailActivity activity;

    CountdownTask(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            activity.countdownTimer.cancel();
            return;
        }
        activity.runOnUiThread(() -> {
            if (!activity.active) {
                return;
            }
            String remain = activity.getRemainTime(activity.lastPayTime);
            if (StringUtils.isEmpty(remain)) {
                cancel();
            } else {
                activity.payTipText.setText(Html.fromHtml(String.format(activity.payTipFormat, remain)));
            }
        });
    }
}
