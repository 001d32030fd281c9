package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.model.ApiResult;

/** The server's settings of the ark app; asked for on a background thread. */
public class ConfigUtil {

    /** The server's bus city data version, 0 when it can't be had. */
    public static int getBusCityVersion() {
        ApiResult<Integer> result = new BusCityApi().getCityVersion();
        return result.isSuccess() && result.getData() != null ? result.getData() : 0;
    }
}
