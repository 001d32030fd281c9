package com.zt.base.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts down to an end time ({@link #setLastTimeInMillis}, epoch milliseconds), telling the tick
 * callback the time left, as milliseconds and as "HH:mm:ss" text, every interval, and the finish
 * callback at the end.
 */
public class CDTimerUtil {

    public interface TickCallback {
        void onTick(long millisUntilFinished, String formatTime);
    }

    public interface FinishCallback {
        void onFinish();
    }

    protected long lastTimeInMillis;
    protected long interval = 1000L;
    /** Below this many hours left the hours are left out of the text; negative keeps them. */
    protected int hideHourTime = -1;
    private TickCallback tickCallback;
    private FinishCallback finishCallback;
    private CountDownTimer timer;

    public long getLastTimeInMillis() {
        return lastTimeInMillis;
    }

    public void setLastTimeInMillis(long lastTimeInMillis) {
        this.lastTimeInMillis = lastTimeInMillis;
    }

    public CDTimerUtil setTickCallback(TickCallback tickCallback) {
        this.tickCallback = tickCallback;
        return this;
    }

    public CDTimerUtil setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
        return this;
    }

    /** "HH:mm:ss" (hours may pass 24), or "mm:ss" below the hide-hour limit. */
    public String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        String minutesAndSeconds = String.format(Locale.ROOT, "%02d:%02d", seconds % 3600 / 60, seconds % 60);
        return hideHourTime >= 0 && hours < hideHourTime ? minutesAndSeconds : String.format(Locale.ROOT, "%02d:", hours) + minutesAndSeconds;
    }

    /** Starts (again) from now; an end time already past finishes at once. */
    public void start() {
        cancel();
        long left = lastTimeInMillis - System.currentTimeMillis();
        if (left <= 0) {
            tick(0);
            finish();
            return;
        }
        timer = new CountDownTimer(left, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                tick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                tick(0);
                finish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void tick(long millisUntilFinished) {
        if (tickCallback != null) {
            tickCallback.onTick(millisUntilFinished, formatTime(millisUntilFinished));
        }
    }

    private void finish() {
        timer = null;
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }
}
