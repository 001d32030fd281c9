/*
 * Carries one flight of an order as a flat set of fields that are read and written through getters
 * and setters, with no checks or conversion. Codes and names come in pairs for city, airport,
 * airline and carrier, and each is set on its own, so nothing keeps a code and its name in step.
 * The fares sit in a list of per-kind price entries that starts empty.
 */
package com.zt.flight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A flight of an order: route, airports, times, airline, cabin and the fares of each passenger
 * kind.
 */
public class FlightSegmentModel implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps reading older forms after fields are added; a field
     * added later comes back as its default (null, 0 or false) when older data is read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int code whose values are not defined here; it is 0 until set.
     */
    private int segmentType;
    private String flightNumber;
    private String departCityCode;
    private String departCityName;
    private String arriveCityCode;
    private String arriveCityName;
    private String departAirportCode;
    private String departAirportName;
    private String arriveAirportCode;
    private String arriveAirportName;
    private String departTerminal;
    private String arriveTerminal;
    /**
     * Both times are kept as strings and never parsed here, so their format is whatever the caller
     * supplies, and any ordering or comparison must happen elsewhere.
     */
    private String departDateTime;
    private String arriveDateTime;
    /**
     * The airline fields and the carrier fields below are separate pairs, and neither is filled
     * from the other.
     */
    private String airCompanyCode;
    private String airCompanyName;
    private String carrierCode;
    private String carrierName;
    /**
     * Null until set; nothing here tells a flight without a stop from one whose stop was never
     * filled in.
     */
    private String stopAirportName;
    /**
     * The cabin code and the separate child and baby codes below are independent; none is derived
     * from another, so each needs its own value.
     */
    private String cabinCode;
    private String cabinName;
    private String cabinCodeForChild;
    private String cabinCodeForBaby;
    /**
     * False until set through setIsShare; the getter for it is isShare().
     */
    private boolean isShare;
    /**
     * Product code, product type and sale type are opaque strings passed through as set.
     */
    private String flightProductCode;
    private String flightProductType;
    private String saleType;
    /**
     * Starts as an empty list, so getPrices never returns null unless setPrices is given null.
     */
    private List<SubPriceModel> prices = new ArrayList<>();

    public int getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(int segmentType) {
        this.segmentType = segmentType;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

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

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public void setDepartAirportCode(String departAirportCode) {
        this.departAirportCode = departAirportCode;
    }

    public String getDepartAirportName() {
        return departAirportName;
    }

    public void setDepartAirportName(String departAirportName) {
        this.departAirportName = departAirportName;
    }

    public String getArriveAirportCode() {
        return arriveAirportCode;
    }

    public void setArriveAirportCode(String arriveAirportCode) {
        this.arriveAirportCode = arriveAirportCode;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }

    public String getDepartTerminal() {
        return departTerminal;
    }

    public void setDepartTerminal(String departTerminal) {
        this.departTerminal = departTerminal;
    }

    public String getArriveTerminal() {
        return arriveTerminal;
    }

    public void setArriveTerminal(String arriveTerminal) {
        this.arriveTerminal = arriveTerminal;
    }

    public String getDepartDateTime() {
        return departDateTime;
    }

    public void setDepartDateTime(String departDateTime) {
        this.departDateTime = departDateTime;
    }

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }

    public String getAirCompanyCode() {
        return airCompanyCode;
    }

    public void setAirCompanyCode(String airCompanyCode) {
        this.airCompanyCode = airCompanyCode;
    }

    public String getAirCompanyName() {
        return airCompanyName;
    }

    public void setAirCompanyName(String airCompanyName) {
        this.airCompanyName = airCompanyName;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getStopAirportName() {
        return stopAirportName;
    }

    public void setStopAirportName(String stopAirportName) {
        this.stopAirportName = stopAirportName;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public String getCabinName() {
        return cabinName;
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public String getCabinCodeForChild() {
        return cabinCodeForChild;
    }

    public void setCabinCodeForChild(String cabinCodeForChild) {
        this.cabinCodeForChild = cabinCodeForChild;
    }

    public String getCabinCodeForBaby() {
        return cabinCodeForBaby;
    }

    public void setCabinCodeForBaby(String cabinCodeForBaby) {
        this.cabinCodeForBaby = cabinCodeForBaby;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getFlightProductCode() {
        return flightProductCode;
    }

    public void setFlightProductCode(String flightProductCode) {
        this.flightProductCode = flightProductCode;
    }

    public String getFlightProductType() {
        return flightProductType;
    }

    public void setFlightProductType(String flightProductType) {
        this.flightProductType = flightProductType;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this segment's
     * fares.
     */
    public List<SubPriceModel> getPrices() {
        return prices;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up here.
     */
    public void setPrices(List<SubPriceModel> prices) {
        this.prices = prices;
    }
}
