package com.zt.train.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.train6.Train;
import com.zt.train6.model.Monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's ticket monitors kept on the device, read into memory when a home page starts, so
 * that the monitor pages show them before the server answers.
 */
public class MonitorCacheManager {

    static final String CACHE_KEY = "train_monitor_cache";
    /** The monitor last entered (read by the monitor form as its defaults). */
    static final String LOCAL_MONITOR_KEY = "LOCAL_MONITOR";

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

    /** Keeps the monitor, in place of the kept one with the same id. */
    public synchronized void save(Monitor monitor) {
        remove(monitor);
        monitors.add(monitor);
        SharedPreferencesHelper.setObject(CACHE_KEY, new ArrayList<>(monitors));
    }

    /** Drops the kept monitor with that monitor's id. */
    public synchronized void remove(Monitor monitor) {
        if (monitor == null || TextUtils.isEmpty(monitor.getMonitorId())) {
            return;
        }
        for (int i = monitors.size() - 1; i >= 0; i--) {
            Object kept = monitors.get(i);
            // Monitors read back from the store are JSON objects.
            Object id = kept instanceof Monitor ? ((Monitor) kept).getMonitorId()
                    : kept instanceof Map ? ((Map<?, ?>) kept).get("monitorId") : null;
            if (monitor.getMonitorId().equals(id)) {
                monitors.remove(i);
            }
        }
        SharedPreferencesHelper.setObject(CACHE_KEY, new ArrayList<>(monitors));
    }

    /** The trains chosen for the kept monitor with that monitor's id; null when there are none. */
    public synchronized List<Train> getCachedTrains(Monitor monitor) {
        if (monitor == null || TextUtils.isEmpty(monitor.getMonitorId())) {
            return null;
        }
        for (Object kept : monitors) {
            Monitor keptMonitor = kept instanceof Monitor ? (Monitor) kept
                    : kept instanceof Map ? JSON.parseObject(JSON.toJSONString(kept), Monitor.class) : null;
            if (keptMonitor != null && monitor.getMonitorId().equals(keptMonitor.getMonitorId())) {
                List<Train> trains = keptMonitor.getSelectTrainModels();
                return trains == null || trains.isEmpty() ? null : trains;
            }
        }
        return null;
    }

    public void addMonitor(Monitor monitor) {
        save(monitor);
    }

    public void removeMonitor(Monitor monitor) {
        remove(monitor);
    }

    /** Keeps the monitor as the one shown. */
    public void cacheMonitor(Monitor monitor) {
        save(monitor);
    }

    /** Keeps the monitor last entered, which a new monitor form starts from. */
    public void saveMonitor(Monitor monitor) {
        SharedPreferencesHelper.setObject(LOCAL_MONITOR_KEY, monitor);
    }
}
