package com.weltarex.bus.tools;

import com.weltarex.bus.helper.BusInitHelper;

/**
 * The newer home page's name for the debug tools, {@link BusInitHelper}.
 */
public class BusDebugHelper {

    public static BusInitHelper getInstance() {
        return BusInitHelper.getInstance();
    }
}
