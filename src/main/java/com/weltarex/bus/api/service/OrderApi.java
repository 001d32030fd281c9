/*
 * requestOrders posts getOrders to HomeApi.SERVICE with the user id CTLoginManager holds when the
 * call is made.
 */
package com.weltarex.bus.api.service;

import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.model.BusOrderDetailModel;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.business.login.CTLoginManager;

/**
 * The bus orders of the logged-in user.
 */
public class OrderApi extends BaseApiImpl {

    public void requestOrders(IPostListener<ApiReturnValue<ArrayList<BusOrderDetailModel>>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", CTLoginManager.getInstance().getUserID());
        // The anonymous TypeReference keeps the generic type, so the reply's data is parsed into
        // an ArrayList of BusOrderDetailModel.
        postJSON(HomeApi.SERVICE, "getOrders", params, new TypeReference<ArrayList<BusOrderDetailModel>>() {
        }.getType(), listener);
    }
}
