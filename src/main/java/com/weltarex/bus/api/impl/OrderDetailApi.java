package com.weltarex.bus.api.impl;

import com.weltarex.bus.api.service.OrderApi;
import com.weltarex.bus.model.BusOrderDetailModel;
import com.zt.base.model.ApiReturnValue;

import java.util.ArrayList;

/**
 * The order list call under the name the older screen uses.
 */
public class OrderDetailApi extends OrderApi {

    public void fetchOrders(IPostListener<ApiReturnValue<ArrayList<BusOrderDetailModel>>> listener) {
        requestOrders(listener);
    }
}
