package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.ARKApplication;

/** Whether the device is online, for code that has no screen at hand. */
public class NetworkHelper {

    public boolean isNetworkAvailable() {
        return AppUtil.isNetworkAvailable(ARKApplication.getInstance());
    }
}
