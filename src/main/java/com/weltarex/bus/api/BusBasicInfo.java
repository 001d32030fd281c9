package com.weltarex.bus.api;

import org.json.JSONObject;

import java.util.Collections;

/** The facts every bus request carries (BasicParamsHolder) under the names the older bus helpers use. */
public class BusBasicInfo extends BasicParamsHolder {

    private static final BusBasicInfo INFO = new BusBasicInfo();

    public static BusBasicInfo get() {
        return INFO;
    }

    public JSONObject basicParams() {
        return getAPIBasicParams(Collections.<String, String>emptyMap(), Collections.<String, String>emptyMap());
    }

    public JSONObject basicBusParams(String bigChannel) {
        return getBasicBusParams(bigChannel);
    }
}
