package com.zt.flight.monitor.state;

/** Whether the monitor suggestion toast was shown in this run of the app: it shows once. */
public class MonitorToastState {

    public static boolean monitorToastShown;
}
