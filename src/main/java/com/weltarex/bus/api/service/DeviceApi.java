/*
 * recordDevice builds one parameter map and posts it to HomeApi.SERVICE, with the listener getting
 * the reply as an ApiReturnValue of String. The map holds the given id, Build.MODEL, and the
 * version name and channel that AppUtil reads from the application context.
 */
package com.weltarex.bus.api.service;

import android.os.Build;

import com.zt.base.BaseApplication;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device with the server: its id, model and the app's version and channel.
 */
public class DeviceApi extends BaseApiImpl {

    public void recordDevice(String deviceId, IPostListener<ApiReturnValue<String>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("model", Build.MODEL);
        params.put("versionName", AppUtil.getVersionName(BaseApplication.getContext()));
        params.put("channel", AppUtil.getUMChannel(BaseApplication.getContext()));
        postJSON(HomeApi.SERVICE, "recordDevice", params, String.class, listener);
    }
}
