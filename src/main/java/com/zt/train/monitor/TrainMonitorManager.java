package com.zt.train.monitor;

/**
 * The newer home page's start of the ticket monitors: the kept monitors of
 * {@link MonitorCacheManager} are read.
 */
public class TrainMonitorManager {

    private static final TrainMonitorManager instance = new TrainMonitorManager();

    public static TrainMonitorManager getInstance() {
        return instance;
    }

    public void init() {
        MonitorCacheManager.getInstance().initCache();
    }
}
