package com.weltarex.car.api.pas;

import com.weltarex.car.model.PasCityData;
import com.weltarex.car.model.PasConfig;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;

import java.util.HashMap;
import java.util.Map;

/** The car service of the pick-up / drop-off page: its settings and the places of a city. */
public class CarPasApi extends BaseApiImpl {
    static final String SERVICE = "car";

    public long getPasConfig(String type, IPostListener<ApiReturnValue<PasConfig>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        return postJSON(SERVICE, "getPasConfig", params, PasConfig.class, listener);
    }

    /** The airports and stations of the city (its id; the default city when empty). */
    public long getCityData(String type, String cityId, IPostListener<ApiReturnValue<PasCityData>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("cityId", cityId);
        return postJSON(SERVICE, "getPasCityData", params, PasCityData.class, listener);
    }
}
