package com.weltarex.bus.api.impl;

import com.weltarex.bus.api.service.DeviceApi;
import com.zt.base.model.ApiReturnValue;

/**
 * The device record call under the name the older screen uses.
 */
public class DeviceReportApi extends DeviceApi {

    public void reportDevice(String deviceId, IPostListener<ApiReturnValue<String>> listener) {
        recordDevice(deviceId, listener);
    }
}
