/*
 * Holds the price parts of one passenger type as separate doubles with getters and setters.
 * Nothing here sums them or relates the fare to the market price.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** The fares of one kind of passenger (adult, child, infant) on a flight of an order. */
public class SubPriceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string here, unlike the int codes of the rebook models; it is null if never set.
     */
    private String passengerType;
    /**
     * Doubles, so amounts such as 0.1 + 0.2 sum to 0.30000000000000004; any rounding for display
     * or comparison is up to the caller.
     */
    private double farePrice;
    private double marketPrice;
    private double airportTax;
    private double fuelSurcharge;
    private double otherCharge;

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public double getFarePrice() {
        return farePrice;
    }

    public void setFarePrice(double farePrice) {
        this.farePrice = farePrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getAirportTax() {
        return airportTax;
    }

    public void setAirportTax(double airportTax) {
        this.airportTax = airportTax;
    }

    public double getFuelSurcharge() {
        return fuelSurcharge;
    }

    public void setFuelSurcharge(double fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public double getOtherCharge() {
        return otherCharge;
    }

    public void setOtherCharge(double otherCharge) {
        this.otherCharge = otherCharge;
    }
}
