package com.weltarex.bus.util;

import com.zt.base.config.ZTConfig;

public class BusSwitchHelper {

    /** Whether bus searches open the Flutter bus list rather than the React Native one. */
    public static boolean isFlutterListEnabled() {
        return ZTConfig.getBoolean("bus_flutter_list", false);
    }
}
