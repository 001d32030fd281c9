package com.zt.train.api;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train.DGOrderListModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The agent's (DG) train orders of the signed-in user: the list, one order's detail, cancelling,
 * deleting and returning a ticket. Each listener gets an ApiReturnValue.
 */
public class CancelOrderApi extends BaseApiImpl {
    static final String SERVICE = "trainAgentOrder";

    private static final Type ORDERS = new TypeReference<List<DGOrderListModel>>() {
    }.getType();

    private static JSONObject order(String orderNumber) {
        JSONObject params = new JSONObject();
        params.put("orderNumber", orderNumber);
        return params;
    }

    public void getOrderList(IPostListener<ApiReturnValue<List<DGOrderListModel>>> listener) {
        postJSON(SERVICE, "getOrderList", null, ORDERS, listener);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getOrderDetail(String orderNumber, IPostListener listener) {
        postJSON(SERVICE, "getOrderDetail", order(orderNumber), DGOrderDetailModel.class, listener);
    }

    /** The order's detail with its progress (as getOrderDetail). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void queryOrderDetail(String orderNumber, IPostListener listener) {
        getOrderDetail(orderNumber, listener);
    }

    /** Cancels the order; the value is the server's message. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void cancelOrder(String orderNumber, IPostListener listener) {
        postJSON(SERVICE, "cancelOrder", order(orderNumber), String.class, listener);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void deleteOrder(String orderNumber, IPostListener listener) {
        postJSON(SERVICE, "deleteOrder", order(orderNumber), String.class, listener);
    }

    /** Returns one ticket of the order (returnType: the kind of return); the value is the message. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void returnTicket(String orderNumber, String ticketId, int returnType, IPostListener listener) {
        JSONObject params = order(orderNumber);
        params.put("ticketId", ticketId);
        params.put("returnType", returnType);
        postJSON(SERVICE, "returnTicket", params, String.class, listener);
    }
}
