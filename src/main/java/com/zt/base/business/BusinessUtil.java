package com.zt.base.business;

import com.zt.base.config.ZTConfig;

import java.util.Calendar;

/**
 * Business settings read from the remote config (ZTConfig), with the values used when the config
 * has none.
 */
public class BusinessUtil {

    /** Pay types offered when the config gives none: a JSON list of CommonPayType. */
    static final String DEFAULT_PAY_TYPES = "[{\"code\":\"alipay\",\"name\":\"支付宝\"},{\"code\":\"weixin\",\"name\":\"微信支付\"}]";

    /** Pay types of a train order. */
    public static String getT6PayTypeBank() {
        return ZTConfig.getString("t6_pay_type_bank", DEFAULT_PAY_TYPES);
    }

    /** Pay types of a train order with bank sub-types. */
    public static String getT6PayTypeBankV2() {
        return ZTConfig.getString("t6_pay_type_bank_v2", getT6PayTypeBank());
    }

    /** Pay types of a train order that carries insurance or comes from a monitor. */
    public static String getT6DPayBank() {
        return ZTConfig.getString("t6_d_pay_bank", getT6PayTypeBank());
    }

    /** Pay types of a monitor (ticket-grabbing) order. */
    public static String getMonitorBank() {
        return ZTConfig.getString("monitor_pay_bank", DEFAULT_PAY_TYPES);
    }

    /** The booking type the order page opens with when the caller names none: "ZL" or "DG". */
    public static String getABBookType() {
        return ZTConfig.getString("ab_book_type", "ZL");
    }

    /** The page the monitor screen opens with when the caller names none. */
    public static String getMonitorBookType() {
        return ZTConfig.getString("monitor_book_type", "MONITOR");
    }

    /** Channels (comma separated) in which store-rating entries are not shown. */
    public static String getUndisplayChannel() {
        return ZTConfig.getString("undisplay_channel", "");
    }

    /**
     * True during the railway system's nightly rest, when tickets cannot be issued: from
     * sleep_start_hour (default 23) to sleep_end_hour (default 6) o'clock.
     */
    public static boolean isSleepTime() {
        return isSleepTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                ZTConfig.getInt("sleep_start_hour", 23), ZTConfig.getInt("sleep_end_hour", 6));
    }

    static boolean isSleepTime(int hour, int start, int end) {
        return start <= end ? hour >= start && hour < end : hour >= start || hour < end;
    }
}
