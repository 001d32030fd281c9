package com.zt.base.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.model.ApiReturnValue;

/**
 * Tells the backend what the app saw of an order's payment: that it was handed to the cashier,
 * and the status the cashier came back with.
 */
public class OrderPayApiImpl extends BaseApiImpl {

    public void PaySubmitNotify(String orderNumber, IPostListener<ApiReturnValue<String>> listener) {
        JSONObject params = new JSONObject();
        params.put("orderNumber", orderNumber);
        postJSON("pay", "paySubmitNotify", params, String.class, listener);
    }

    public void PayResultNotify(String orderNumber, String status, IPostListener<ApiReturnValue<String>> listener) {
        JSONObject params = new JSONObject();
        params.put("orderNumber", orderNumber);
        params.put("status", status);
        postJSON("pay", "payResultNotify", params, String.class, listener);
    }
}
