package com.weltarex.bus.ark.bus.b;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.bus.model.BusModel;
import com.weltarex.bus.ark.model.ApiResult;

import java.util.ArrayList;

/** The bus searches of the ark screens, asked for on the calling (background) thread. */
public class BusQueryRequest {

    /** The buses from fromCity to toCity leaving on date (yyyy-MM-dd). */
    public ApiResult<ArrayList<BusModel>> queryBusList(String fromCity, String toCity, String date) {
        return ApiClient.post("bus", "searchBusLines", new JSONObject().fluentPut("fromCity", fromCity)
                .fluentPut("toCity", toCity).fluentPut("fromDate", date), new TypeReference<ApiResult<ArrayList<BusModel>>>() {
        });
    }

    /** The bus busNumber leaving fromStation of fromCity for toCity on date, with its station's details. */
    public ApiResult<BusModel> queryBusDetail(String fromCity, String toCity, String fromStation, String busNumber, String date) {
        return ApiClient.post(BusCityApi.SERVICE, "getBusDetail", new JSONObject().fluentPut("fromCity", fromCity)
                .fluentPut("toCity", toCity).fluentPut("fromStationName", fromStation).fluentPut("busNumber", busNumber)
                .fluentPut("fromDate", date), new TypeReference<ApiResult<BusModel>>() {
        });
    }
}
