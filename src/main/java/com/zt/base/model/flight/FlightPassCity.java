/*
 * Serializable bean naming the city and airport of one stop and how long the stop lasts.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A city a flight stops at on the way.
 */
public class FlightPassCity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String arriveCityName;
    private String arriveAirportName;
    /**
     * Kept as a string, so any duration or time arithmetic must parse it first; nothing here
     * checks its format.
     */
    private String stopTime;

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
