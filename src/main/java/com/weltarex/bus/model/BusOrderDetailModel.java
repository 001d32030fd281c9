package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * One of the user's bus orders, as the order list gives it.
 */
public class BusOrderDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private String orderState;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
