/*
 * A serializable holder of a nearby route's departure and arrival city codes and names, together
 * with its date, price and remark. Every field is set and read through plain accessors, with no
 * checks and no conversions.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A route between cities near the searched ones, with its lowest price on a day. */
public class FlightNearbyRoute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String departureCityCode;
    private String departureCityName;
    private String arrivalCityCode;
    private String arrivalCityName;
    /**
     * The date is kept as a plain string; this class neither parses it nor checks it.
     */
    private String departureDate;
    /**
     * A double that starts at 0, so an unset price reads as 0; the class keeps any value it is
     * given, negative values included.
     */
    private double price;
    /**
     * Free text that stays null until it is set.
     */
    private String remark;

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public void setDepartureCityCode(String departureCityCode) {
        this.departureCityCode = departureCityCode;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getArrivalCityCode() {
        return arrivalCityCode;
    }

    public void setArrivalCityCode(String arrivalCityCode) {
        this.arrivalCityCode = arrivalCityCode;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
