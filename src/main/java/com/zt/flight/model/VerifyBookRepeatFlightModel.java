/*
 * Links a booking to an earlier order it repeats: the order id, with that order's flight number
 * and departure time, as three plain strings behind getters and setters.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** An order that a booking repeats: its number and flight. */
public class VerifyBookRepeatFlightModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String flightNumber;
    /**
     * Kept as text and not parsed here.
     */
    private String departTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }
}
