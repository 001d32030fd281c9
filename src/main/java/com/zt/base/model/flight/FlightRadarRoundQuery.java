/*
 * Serializable request payload for a round trip, holding city codes, outbound and return dates,
 * one flight number for each direction, and a price. Each field is stored and returned as given.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A round trip whose vendor prices are asked for.
 */
public class FlightRadarRoundQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only city codes are carried for a round trip; unlike the one-way query, there are no airport
     * codes here.
     */
    private String departCityCode;
    private String arriveCityCode;
    /**
     * Dates are plain strings; nothing here parses them or checks that returnDate falls after
     * departDate.
     */
    private String departDate;
    private String returnDate;
    private String departFlightNumber;
    private String returnFLightNumber;
    /**
     * A single price for the whole round trip, held as a double and defaulting to 0.0 when unset.
     */
    private double price;

    public String getDepartCityCode() {
        return departCityCode;
    }

    public void setDepartCityCode(String departCityCode) {
        this.departCityCode = departCityCode;
    }

    public String getArriveCityCode() {
        return arriveCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        this.arriveCityCode = arriveCityCode;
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

    public String getDepartFlightNumber() {
        return departFlightNumber;
    }

    public void setDepartFlightNumber(String departFlightNumber) {
        this.departFlightNumber = departFlightNumber;
    }

    public String getReturnFLightNumber() {
        return returnFLightNumber;
    }

    public void setReturnFLightNumber(String returnFLightNumber) {
        this.returnFLightNumber = returnFLightNumber;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
