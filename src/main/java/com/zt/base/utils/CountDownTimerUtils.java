package com.zt.base.utils;

import java.util.Date;

/**
 * A {@link CDTimerUtil} set up by chained calls: {@code create().setMillisInFuture(..)
 * .setCountDownInterval(..).setTickCallback(..).setFinishCallback(..)}.
 */
public class CountDownTimerUtils extends CDTimerUtil {

    public static CountDownTimerUtils create() {
        return new CountDownTimerUtils();
    }

    /**
     * The end: a date text ("yyyy-MM-dd HH:mm:ss"), epoch milliseconds, or milliseconds from now
     * (a number smaller than a year).
     */
    public CountDownTimerUtils setMillisInFuture(String end) {
        Date date = DateUtil.StrToDate(end);
        if (date != null) {
            lastTimeInMillis = date.getTime();
        } else if (end != null && end.trim().matches("[0-9]{1,15}")) {
            long value = Long.parseLong(end.trim());
            lastTimeInMillis = value < 365L * 24 * 3600 * 1000 ? System.currentTimeMillis() + value : value;
        }
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public CountDownTimerUtils setTickCallback(TickCallback tickCallback) {
        super.setTickCallback(tickCallback);
        return this;
    }

    @Override
    public CountDownTimerUtils setFinishCallback(FinishCallback finishCallback) {
        super.setFinishCallback(finishCallback);
        return this;
    }
}
