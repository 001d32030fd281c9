package com.zt.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * The wait of a "send code" button: the button is disabled and shows the seconds left, then
 * gets its text back and is enabled again.
 */
public class CountDownTimerUtil {
    private static final long DEFAULT_MILLIS = 60 * 1000L;
    private final TextView button;
    private final CharSequence text;
    private CountDownTimer timer;

    public CountDownTimerUtil(TextView button) {
        this.button = button;
        this.text = button.getText();
    }

    public void timer() {
        timer(DEFAULT_MILLIS);
    }

    public void timer(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        button.setEnabled(false);
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(String.format(Locale.ROOT, "%ds后重发", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        };
        timer.start();
    }
}
