/*
 * Holds the two city names and the departure time that the waiting dialog shows for one flight, as
 * plain strings with getters and setters.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A flight of an order being checked, as the waiting dialog shows it. */
public class FlightValidationSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String departCityName;
    private String arrivalCityName;
    /**
     * A string stored as given and never parsed here, so its display format is set by the caller.
     */
    private String departTime;

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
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
}
