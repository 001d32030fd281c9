/*
 * Holds the delivery price and its description for one area.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * The delivery price and terms for an area.
 */
public class DeliverByAreaIdModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The price is a double and is 0 when it is not set.
     */
    private double deliverPrice;
    private String deliverDescription;

    public double getDeliverPrice() {
        return deliverPrice;
    }

    public void setDeliverPrice(double deliverPrice) {
        this.deliverPrice = deliverPrice;
    }

    public String getDeliverDescription() {
        return deliverDescription;
    }

    public void setDeliverDescription(String deliverDescription) {
        this.deliverDescription = deliverDescription;
    }
}
