package com.zt.base.interfaces;

/**
 * The actions of a monitor list's header: share, and add a monitor.
 */
public interface OnMonitorHeadListener {

    void onShare();

    void addMonitor();
}
