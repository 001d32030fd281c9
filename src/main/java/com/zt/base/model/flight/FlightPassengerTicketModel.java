/*
 * Serializable bean holding only a passenger's name, stored and returned unchanged; it is null
 * until setPassengerName is called.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A passenger of a flight of an order.
 */
public class FlightPassengerTicketModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String passengerName;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }
}
