package com.weltarex.bus.ark.query;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.RefundRuleModel;
import com.weltarex.bus.ark.model.TicketInfo;

import java.util.ArrayList;

/**
 * Returning the tickets of an order on the ark's server (service arkTicket). The account is the signed-in
 * ark account that ApiClient sends with every call; the user name and password the screen passes are that
 * account's.
 */
public class TicketQuery {
    private static final String SERVICE = "arkTicket";

    /** When tickets may be returned online. */
    public ApiResult<RefundRuleModel> queryRefundRule() {
        return ApiClient.post(SERVICE, "queryRefundRule", null, new TypeReference<ApiResult<RefundRuleModel>>() {
        });
    }

    /** The tickets of the account's order orderId. */
    public ApiResult<ArrayList<TicketInfo>> queryReturnTickets(String userName, String password, String orderId) {
        return ApiClient.post(SERVICE, "queryReturnTickets", new JSONObject().fluentPut("orderId", orderId),
                new TypeReference<ApiResult<ArrayList<TicketInfo>>>() {
                });
    }

    /**
     * Applies ("F") for the return of the order's tickets that may be returned, the train leaving at
     * departureDateTime (yyyy-MM-dd HH:mm); the data is how many were applied for.
     */
    public ApiResult<Integer> submitReturnTicket(String routeId, String userName, String password, String orderId,
                                                 String departureDateTime, String action) {
        JSONObject params = new JSONObject().fluentPut("routeId", routeId).fluentPut("orderId", orderId)
                .fluentPut("departureDateTime", departureDateTime).fluentPut("action", action);
        return ApiClient.post(SERVICE, "submitReturnTicket", params, new TypeReference<ApiResult<Integer>>() {
        });
    }
}
