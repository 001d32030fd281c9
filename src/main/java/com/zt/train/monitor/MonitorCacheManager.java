package com.zt.train.monitor;

import com.zt.base.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ticket monitors kept on the device, read into memory when a home page starts, so
 * that the monitor pages show them before the server answers.
 */
public class MonitorCacheManager {

    static final String CACHE_KEY = "train_monitor_cache";

    private static final MonitorCacheManager instance = new MonitorCacheManager();

    private final List<Object> monitors = new ArrayList<>();

    public static MonitorCacheManager getInstance() {
        return instance;
    }

    /** Reads the kept monitors (again). */
    public synchronized void initCache() {
        monitors.clear();
        Object kept = SharedPreferencesHelper.getObject(CACHE_KEY);
        if (kept instanceof List) {
            monitors.addAll((List<?>) kept);
        }
    }

    public void start() {
        initCache();
    }
}
