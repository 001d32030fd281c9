package com.weltarex.bus.ark;

import java.util.TimerTask;

/**
 * One second of the wait before another code may be asked for: the code button shows the seconds
 * left, and once none are left the timer stops and the button asks again.
 */
class CountdownTask extends TimerTask {
    private final BoudWeltaRexActivity activity;

    CountdownTask(BoudWeltaRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.countdown--;
                if (activity.countdown > 0) {
                    activity.getCodeButton.setText(activity.getString(R.string.te_code_wait, activity.countdown));
                } else {
                    activity.timer.cancel();
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(R.string.te_get_code);
                }
            }
        });
    }
}
