package com.weltarex.bus.ark.model;

import java.io.Serializable;

/** The draft of an order form: what it is filled for. */
public class OrderDetail2 implements Serializable {
    private OrderDetail orderDetail;

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setDetail(OrderDetail detail) {
        this.orderDetail = detail;
    }
}
