package com.weltarex.bus.ark.helper;

import com.weltarex.bus.ark.model.OrderDetailModel;
import com.weltarex.bus.ark.model.OrderModel2;

/** Turns an order's detail from the server into the order its screens show. */
public class OrderConverter {

    public static OrderModel2 toOrderModel(OrderDetailModel detail) {
        OrderModel2 order = detail.getOrder() == null ? new OrderModel2() : detail.getOrder();
        order.setOrderId(detail.getOrderId());
        order.setOrderNumber(detail.getOrderNumber());
        order.setOrderType(detail.getOrderType());
        return order;
    }
}
