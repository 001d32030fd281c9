package com.weltarex.bus.ark.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.StationRecord;
import com.weltarex.bus.ark.model.TrainDetail;

import org.json.JSONException;

import java.util.ArrayList;

/** The train calls of the ark's server (service arkTrain), days as yyyyMMdd, on the calling (background) thread. */
public class OrderStationService {
    public static final String SERVICE = "arkTrain";

    private static JSONObject trip(String fromStation, String toStation, String date) {
        return new JSONObject().fluentPut("fromStation", fromStation).fluentPut("toStation", toStation).fluentPut("date", date);
    }

    /** The trains of a day from one station to another; an empty list when none runs. */
    public ApiResult<ArrayList<TrainDetail>> queryTrains(String fromStation, String toStation, String date) throws JSONException {
        return ApiClient.post(SERVICE, "queryTrains", trip(fromStation, toStation, date),
                new TypeReference<ApiResult<ArrayList<TrainDetail>>>() {
                });
    }

    /** One train of a day between two of its stations, with its seats and their prices. */
    public ApiResult<TrainDetail> getTrainDetail(String fromStation, String toStation, String date, String trainNumber)
            throws JSONException {
        return ApiClient.post(SERVICE, "getTrainDetail", trip(fromStation, toStation, date).fluentPut("trainNumber", trainNumber),
                new TypeReference<ApiResult<TrainDetail>>() {
                });
    }

    public ApiResult<TrainDetail> queryTrainDetail(String fromStation, String toStation, String date, String trainNumber)
            throws JSONException {
        return getTrainDetail(fromStation, toStation, date, trainNumber);
    }

    /** The stops of a train's run on a day. */
    public ApiResult<ArrayList<StationRecord>> getStations(String trainNo, String date) {
        return ApiClient.post(SERVICE, "getStations", new JSONObject().fluentPut("trainNo", trainNo).fluentPut("date", date),
                new TypeReference<ApiResult<ArrayList<StationRecord>>>() {
                });
    }
}
