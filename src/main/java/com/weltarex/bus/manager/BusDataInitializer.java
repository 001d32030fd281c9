package com.weltarex.bus.manager;

import com.zt.base.db.TrainDBUtil;

/**
 * Prepares the data the home page's tabs look stations and cities up in: the app's station
 * database is opened (and on the first start filled) once, on a background thread, when the home
 * page starts, so that the tabs' first look-up does not wait for it.
 */
public class BusDataInitializer {

    private static final BusDataInitializer instance = new BusDataInitializer();

    private boolean started;

    public static BusDataInitializer getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TrainDBUtil.getInstance().getTrainStationByCode("");
            }
        }, "bus-data-init").start();
    }
}
