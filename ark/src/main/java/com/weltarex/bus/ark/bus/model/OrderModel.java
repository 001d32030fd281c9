package com.weltarex.bus.ark.bus.model;

import java.io.Serializable;

/** A bus order the server has booked: its number. */
public class OrderModel implements Serializable {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
