package com.zt.hotel.model;

import java.io.Serializable;

/**
 * The cancel rule of a room found by the booking check: free cancelling ends at startTime
 * (yyyy-MM-dd HH:mm:ss), after which amount is charged.
 */
public class HotelBookCheckCancelPolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startTime;
    private double amount;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
