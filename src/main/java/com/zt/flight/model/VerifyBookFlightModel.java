/*
 * Describes one flight leg of a booking for the repeat check: the flight number, the departure and
 * arrival cities each in two fields (the plain one and a Name one), the times as strings, and an
 * int sequence. It is Serializable, with plain getters and setters and no checks. The two fields
 * of each city are not kept consistent here, and the times are not parsed.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A flight of a booking checked for repeats: route, times and its place in the trip. */
public class VerifyBookFlightModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String flightNumber;
    private String departCity;
    private String departCityName;
    private String arrivalCity;
    private String arrivalCityName;
    /**
     * Strings, not dates: any comparison of them is textual unless a caller parses them.
     */
    private String departTime;
    private String arrivalTime;
    /**
     * An int that reads 0 if never set, so legs whose sequence is never assigned all share 0.
     */
    private int sequence;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepartCity() {
        return departCity;
    }

    public void setDepartCity(String departCity) {
        this.departCity = departCity;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
