package com.weltarex.bus.manager;

import com.weltarex.bus.config.BusLocalConfig;

/**
 * The newer home page's name for the side menu's badges, {@link BusLocalConfig}.
 */
public class BusConfigStore {

    public static BusLocalConfig getInstance() {
        return BusLocalConfig.getInstance();
    }
}
