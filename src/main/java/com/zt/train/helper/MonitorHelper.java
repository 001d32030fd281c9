package com.zt.train.helper;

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
}
