package com.weltarex.bus.logic;

import com.zt.base.config.ZTConfig;

/** Settings that turn parts of the bus home on or off. */
public class BusSwitch {

    /** The ad banner above the search form. */
    public static boolean isAdEnabled() {
        return ZTConfig.getBoolean("bus_home_ad", false);
    }

    /** The recommended lines below the search form. */
    public static boolean isRecommendEnabled() {
        return ZTConfig.getBoolean("bus_home_recommend", true);
    }
}
