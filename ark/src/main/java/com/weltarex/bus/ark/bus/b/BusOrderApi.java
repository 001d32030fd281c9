package com.weltarex.bus.ark.bus.b;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.bus.model.BusOrderDetailModel;
import com.weltarex.bus.ark.bus.model.OrderModel;
import com.weltarex.bus.ark.bus.model.SubmitOrderModel;
import com.weltarex.bus.ark.model.ApiResult;

/** The bus booking calls of the ark screens, on the calling (background) thread. */
public class BusOrderApi {

    /** Whether the signed-in user may book now; the message says why not. */
    public ApiResult<String> checkBook() {
        return ApiClient.post(BusCityApi.SERVICE, "checkBook", null, new TypeReference<ApiResult<String>>() {
        });
    }

    private static JSONObject account(String userName, String password) {
        return new JSONObject().fluentPut("userName", userName).fluentPut("password", password);
    }

    /** Books the bus order for the account; the data holds its orderNumber. */
    public ApiResult<OrderModel> submitOrder(String userName, String password, SubmitOrderModel order) {
        JSONObject params = (JSONObject) JSON.toJSON(order);
        params.putAll(account(userName, password));
        return ApiClient.post(BusCityApi.SERVICE, "submitOrder", params, new TypeReference<ApiResult<OrderModel>>() {
        });
    }

    /** The account's bus order orderNumber, in its state now. */
    public ApiResult<BusOrderDetailModel> getOrderDetail(String userName, String password, String orderNumber) {
        return ApiClient.post(BusCityApi.SERVICE, "getOrderDetail", account(userName, password).fluentPut("orderNumber", orderNumber),
                new TypeReference<ApiResult<BusOrderDetailModel>>() {
                });
    }

    /** Cancels the account's unpaid bus order at cancelTime; the message says how it went. */
    public ApiResult<String> cancelOrder(String userName, String password, String orderNumber, String cancelTime) {
        return ApiClient.post(BusCityApi.SERVICE, "cancelOrder", account(userName, password).fluentPut("orderNumber", orderNumber)
                .fluentPut("cancelTime", cancelTime), new TypeReference<ApiResult<String>>() {
        });
    }

    /** Tells the server what the payment gateway answered for the order's trade; the server records it. */
    public ApiResult<String> notifyAlipayPay(String userName, String password, String orderNumber, String payType,
                                            String tradeNo, String result) {
        return ApiClient.post(BusCityApi.SERVICE, "notifyAlipayPay", account(userName, password).fluentPut("orderNumber", orderNumber)
                .fluentPut("payType", payType).fluentPut("tradeNo", tradeNo).fluentPut("result", result),
                new TypeReference<ApiResult<String>>() {
                });
    }
}
