package com.zt.train.helper;

import android.text.TextUtils;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.train6.model.Monitor;

import org.simple.eventbus.EventBus;

/** The monitor just started from a form, kept until the form is reset, and the change notice of the monitor list. */
public class MonitorHelper {

    private static Monitor startedMonitor;

    /** Tells the monitor list that its monitors changed. */
    public static void notifyChanged() {
        EventBus.getDefault().post(3, "monitor_data_changed");
    }

    public static void setMonitor(Monitor monitor) {
        startedMonitor = monitor;
    }

    /** Drops the started monitor once the form has handed it on. */
    public static void reset() {
        startedMonitor = null;
    }

    /** The monitor the server started from a confirmation screen. */
    public static void handleStartedMonitor(Monitor monitor) {
        setMonitor(monitor);
    }

    /** Keeps the mobile the monitor notifies, which the next monitor form starts from. */
    public static void saveMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            ZTSharePrefs.getInstance().putString("monitor_phone_number", mobile);
        }
    }

    /** The new monitor is handed on: the monitor list changed. */
    public static void onMonitorAdded() {
        notifyChanged();
    }

    /** The monitor list shows the started monitor now. */
    public static void onMonitorPageOpened() {
        reset();
    }

    /** The monitor whose service is being paid: kept as the started one until the payment ends. */
    public static void saveMonitor(Monitor monitor) {
        setMonitor(monitor);
    }

    /** The payment ended: the monitor is handed on. */
    public static void clearMonitorInfo() {
        reset();
    }

    /** The payment ended: the monitor list shows what the server keeps now. */
    public static void clearPayInfo() {
        notifyChanged();
    }
}
