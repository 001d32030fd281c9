package com.weltarex.bus.ark.agent.common;

import java.util.UUID;

/** The id this device sends with its 12306 calls and orders; made on first use, made anew after reset. */
public class DeviceIdHelper {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }

    public static synchronized void reset() {
        deviceId = null;
    }
}
