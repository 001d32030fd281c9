package com.weltarex.bus.logic;

import com.zt.base.config.ZTConfig;

public class CrnSupport {

    /** Whether the part below the search form is drawn natively rather than by a React Native page. */
    public static boolean isNativeEnabled() {
        return ZTConfig.getBoolean("bus_home_native", true);
    }
}
