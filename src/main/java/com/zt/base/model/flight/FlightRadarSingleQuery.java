/*
 * Serializable request payload for a one-way flight, carrying city and airport codes for both
 * ends, the date, the flight number, a discount, a price and an inventory count. All values are
 * stored and returned unchanged, and the class does no validation.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A one-way flight whose vendor prices are asked for.
 */
public class FlightRadarSingleQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * City and airport codes are held separately for each end, so a query can name an airport as
     * well as its city; nothing checks that they agree.
     */
    private String departCityCode;
    private String arriveCityCode;
    private String departAirportCode;
    private String arriveAirportCode;
    private String departDate;
    private String flightNumber;
    /**
     * Held as a string rather than a number, so it must be parsed before any arithmetic.
     */
    private String discount;
    private double price;
    /**
     * An int that defaults to 0 when unset, so an unset value cannot be told apart from a real
     * zero.
     */
    private int inventory;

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

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public void setDepartAirportCode(String departAirportCode) {
        this.departAirportCode = departAirportCode;
    }

    public String getArriveAirportCode() {
        return arriveAirportCode;
    }

    public void setArriveAirportCode(String arriveAirportCode) {
        this.arriveAirportCode = arriveAirportCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }
}
