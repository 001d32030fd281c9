/*
 * Serializable record of one past search, holding a code and a display name for each city plus
 * departure and return dates as strings. Each accessor reads or writes only its own field.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A flight search kept in the history.
 */
public class FlightRearchHistoryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Codes and names are set separately, so a stored name can drift from its code; nothing here
     * checks them against each other.
     */
    private String departCityCode;
    private String departCityName;
    private String arriveCityCode;
    private String arriveCityName;
    private String departDate;
    /**
     * Null until it is set; nothing here parses either date or checks their order.
     */
    private String returnDate;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
