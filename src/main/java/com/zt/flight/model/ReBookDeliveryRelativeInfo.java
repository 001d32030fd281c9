/*
 * Holds the mailing details shown for a rebook as plain fields; nothing here computes a price or
 * checks the payment flag.
 */
package com.zt.flight.model;

import java.io.Serializable;

/**
 * The mailing of a rebook's itinerary: its way and price, whether the mailing was paid with the
 * order, and the address used last.
 */
public class ReBookDeliveryRelativeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deliveryType;
    /**
     * The price is kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    private String deliveryPrice;
    private String deliveryText;
    /**
     * False until set, so a missing value reads as not paid.
     */
    private boolean deliveryHasPaid;
    /**
     * Null until set; the getter returns the stored object itself, so changes to it show up here.
     */
    private DeliveryInfo lastDeliveryInfo;

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getDeliveryText() {
        return deliveryText;
    }

    public void setDeliveryText(String deliveryText) {
        this.deliveryText = deliveryText;
    }

    public boolean isDeliveryHasPaid() {
        return deliveryHasPaid;
    }

    public void setDeliveryHasPaid(boolean deliveryHasPaid) {
        this.deliveryHasPaid = deliveryHasPaid;
    }

    public DeliveryInfo getLastDeliveryInfo() {
        return lastDeliveryInfo;
    }

    public void setLastDeliveryInfo(DeliveryInfo lastDeliveryInfo) {
        this.lastDeliveryInfo = lastDeliveryInfo;
    }
}
