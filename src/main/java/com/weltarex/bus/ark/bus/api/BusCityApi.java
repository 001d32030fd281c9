package com.weltarex.bus.ark.bus.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.ark.bus.model.CityModel;
import com.weltarex.bus.ark.model.ApiResult;

import java.io.IOException;
import java.util.ArrayList;

/** The bus cities of the server, asked for on the calling (background) thread. */
public class BusCityApi {
    public static final String SERVICE = "arkBus";

    /** The cities buses go to from fromCity. */
    public ApiResult<ArrayList<CityModel>> getToCities(String fromCity) {
        return post(ZTService.build(SERVICE, "getToCities").addParam("fromCity", fromCity),
                new TypeReference<ApiResult<ArrayList<CityModel>>>() {
                });
    }

    /** The version of the server's bus city data. */
    public ApiResult<Integer> getCityVersion() {
        return post(ZTService.build(SERVICE, "getBusCityVersion"), new TypeReference<ApiResult<Integer>>() {
        });
    }

    /** Posts the call now and reads its reply as type; a call that got no reply fails with the network error code. */
    public static <T> ApiResult<T> post(ZTService service, TypeReference<ApiResult<T>> type) {
        try {
            JSONObject reply = JSON.parseObject(service.post());
            return reply.toJavaObject(type);
        } catch (IOException | RuntimeException e) {
            ApiResult<T> failed = new ApiResult<>();
            failed.setCode(ZTService.NETWORK_ERROR);
            failed.setMessage(e.getMessage());
            return failed;
        }
    }
}
