package com.zt.flight.model;

import java.io.Serializable;

/**
 * The new flight of a rebook whose fees are asked: the order, the new fare and its cabin data.
 */
public class RebookConfigQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private long orderId;
    private double rebookingQueryfee;
    private String subClass;
    private int sequence;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public double getRebookingQueryfee() {
        return rebookingQueryfee;
    }

    public void setRebookingQueryfee(double rebookingQueryfee) {
        this.rebookingQueryfee = rebookingQueryfee;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
