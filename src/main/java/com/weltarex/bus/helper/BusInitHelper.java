package com.weltarex.bus.helper;

import android.content.Context;

import com.zt.base.config.ZTConfig;

/**
 * The debug tools of debug builds: once started, every analytics event also shows as a toast.
 */
public class BusInitHelper {

    private static final BusInitHelper instance = new BusInitHelper();

    public static BusInitHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        ZTConfig.showUmengEvent = true;
    }
}
