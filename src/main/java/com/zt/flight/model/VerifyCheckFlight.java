package com.zt.flight.model;

import java.io.Serializable;

/** A flight of a fare check, with the seats still sold at the fare. */
public class VerifyCheckFlight implements Serializable {

    private static final long serialVersionUID = 1L;

    private String flightNumber;
    private int seatCount;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }
}
