package com.zt.train.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.DeliverByAreaIdModel;
import com.zt.train.model.JLSuccessRateModel;
import com.zt.train.model.ScenceInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The agent's ticket delivery: whether and at what price tickets are delivered to an area before
 * a departure, the success rate of a cloud grab, and the service scenes of an order.
 */
public class DeliverApi extends BaseApiImpl {
    static final String SERVICE = "trainDeliver";

    private static final Type SCENES = new TypeReference<ArrayList<ScenceInfoModel>>() {
    }.getType();

    private static JSONObject area(String areaId, String departureDateTime) {
        JSONObject params = new JSONObject();
        params.put("areaId", areaId);
        params.put("departureDateTime", departureDateTime);
        return params;
    }

    /** The delivery to the area (its id) for a train leaving at departureDateTime (yyyy-MM-dd HH:mm:ss). */
    public void getDeliverByAreaId(String areaId, String departureDateTime,
                                   IPostListener<ApiReturnValue<DeliverByAreaIdModel>> listener) {
        postJSON(SERVICE, "getDeliverByAreaId", area(areaId, departureDateTime), DeliverByAreaIdModel.class, listener);
    }

    /** As getDeliverByAreaId: the check before an order is submitted. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void checkDeliverByAreaId(String areaId, String departureDateTime, IPostListener listener) {
        postJSON(SERVICE, "getDeliverByAreaId", area(areaId, departureDateTime), DeliverByAreaIdModel.class, listener);
    }

    /**
     * The success rate of a cloud grab of the train for the passengers at the package price; the
     * listener gets the rate itself (null when the server gave none).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getJLSuccessRate(String fromStation, String toStation, String departureTime, String trainNo,
                                 String packagePrice, int passengerCount, boolean fromTimeFlexible,
                                 boolean toTimeFlexible, String seatName, int keepTime, final IPostListener listener) {
        JSONObject params = new JSONObject();
        params.put("fromStation", fromStation);
        params.put("toStation", toStation);
        params.put("departureTime", departureTime);
        params.put("trainNo", trainNo);
        params.put("packagePrice", packagePrice);
        params.put("passengerCount", passengerCount);
        params.put("fromTimeFlexible", fromTimeFlexible);
        params.put("toTimeFlexible", toTimeFlexible);
        params.put("seatName", seatName);
        params.put("keepTime", keepTime);
        postJSON(SERVICE, "getJLSuccessRate", params, JLSuccessRateModel.class,
                (IPostListener<ApiReturnValue<JLSuccessRateModel>>) value -> listener.post(value.getReturnValue()));
    }

    /** The service scenes of an order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getScenceInfos(String orderNumber, IPostListener listener) {
        JSONObject params = new JSONObject();
        params.put("orderNumber", orderNumber);
        postJSON(SERVICE, "getScenceInfos", params, SCENES, listener);
    }
}
