package com.weltarex.bus.ark.bus.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.bus.model.CityModel;
import com.weltarex.bus.ark.model.ApiResult;

import java.util.ArrayList;

/** The bus cities of the server, asked for on the calling (background) thread. */
public class BusCityApi {
    public static final String SERVICE = "arkBus";

    /** The cities buses go to from fromCity. */
    public ApiResult<ArrayList<CityModel>> getToCities(String fromCity) {
        return ApiClient.post(SERVICE, "getToCities", new JSONObject().fluentPut("fromCity", fromCity),
                new TypeReference<ApiResult<ArrayList<CityModel>>>() {
                });
    }

    /** The version of the server's bus city data. */
    public ApiResult<Integer> getCityVersion() {
        return ApiClient.post(SERVICE, "getBusCityVersion", null, new TypeReference<ApiResult<Integer>>() {
        });
    }
}
