/*
 * Holds one train search as departure and arrival station names with their codes, plus the date.
 * The model keeps these values for the search history and has no logic.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A train search by station names and codes, kept in the search history.
 */
public class KeywordQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each station is kept twice, as a shown name and as a code. The two are set separately.
     */
    private String departureName;
    private String departureCode;
    private String arrivalName;
    private String arrivalCode;
    /**
     * The date is kept as text in whatever form it was received.
     */
    private String departureDate;

    public String getDepartureName() {
        return departureName;
    }

    public void setDepartureName(String departureName) {
        this.departureName = departureName;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public String getArrivalName() {
        return arrivalName;
    }

    public void setArrivalName(String arrivalName) {
        this.arrivalName = arrivalName;
    }

    public String getArrivalCode() {
        return arrivalCode;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }
}
