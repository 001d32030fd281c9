package com.weltarex.car.api;

import com.weltarex.bus.api.BasicParamsHolder;

import org.json.JSONObject;

import java.util.Collections;

/** The facts every car request carries: those of the bus requests (BasicParamsHolder) under the car helpers' names. */
public class CarParamsProvider extends BasicParamsHolder {

    private static final CarParamsProvider PROVIDER = new CarParamsProvider();

    public static CarParamsProvider getInstance() {
        return PROVIDER;
    }

    public JSONObject getBasicParams() {
        return getAPIBasicParams(Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap());
    }

    public String getUmengChannel() {
        return getApp();
    }

    public String getVersionName() {
        return getVersion();
    }

    public String getVersionId() {
        return getVersionCode();
    }
}
