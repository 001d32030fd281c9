/*
 * Holds everything needed to book one cabin: its flight and cabin summaries, a route index, sale
 * data, the price parts for each passenger kind, passenger limits and display texts. Adults,
 * children and infants each have fare, market, airport tax, fuel and other prices; a child
 * ticketed as an adult has only separate tax and fuel fields. No totals are computed here, so any
 * sum of these parts is left to callers.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A cabin chosen for booking with its flight: fares, taxes and fuel charges for adults,
 * children (also when ticketed as adults) and infants, and the booking's limits.
 */
public class CabinDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set.
     */
    private FlightModel flightOverview;
    private CabinSimpleModel cabinOverview;
    /**
     * An int index, 0 until set; nothing here checks it against any list.
     */
    private int routeIndex;
    /**
     * Free text; no allowed values are checked here.
     */
    private String saleType;
    /**
     * May differ from the adult cabin code.
     */
    private String cabinCodeForChild;
    private String cabinCodeForBaby;
    /**
     * Every price field is a double that reads 0.0 until set, so an unset price cannot be told
     * from a real zero.
     */
    private double adultFarePrice;
    /**
     * Kept separate from adultFarePrice; neither is derived from the other here.
     */
    private double adultMarketPrice;
    private double adultAirportTaxPrice;
    private double adultFuelPrice;
    private double adultOtherPrice;
    /**
     * Each child price field mirrors an adult one.
     */
    private double childFarePrice;
    private double childMarketPrice;
    private double childAirportTaxPrice;
    private double childFuelPrice;
    private double childOtherPrice;
    /**
     * Only tax and fuel have "as adult" fields; there is no separate fare or other charge for that
     * case.
     */
    private double childAsAdultAirportTaxPrice;
    private double childAsAdultFuelPrice;
    /**
     * Each infant price field mirrors an adult one.
     */
    private double babyFarePrice;
    private double babyMarketPrice;
    private double babyAirportTaxPrice;
    private double babyFuelPrice;
    private double babyOtherPrice;
    /**
     * Both limits are ints that read 0 until set; nothing checks that min is at most max.
     */
    private int minPassengerNum;
    private int maxPassengerNum;
    /**
     * Kept as text, so no age range is parsed here.
     */
    private String passengerAgeLimit;
    /**
     * False until set.
     */
    private boolean supportAdultChild;
    /**
     * Only a flag; it changes no price field here.
     */
    private boolean compositionPrice;
    /**
     * The three texts are kept for display and are not parsed.
     */
    private String mealText;
    private String ticketText;
    private String rescheduleRefundText;

    public FlightModel getFlightOverview() {
        return flightOverview;
    }

    public void setFlightOverview(FlightModel flightOverview) {
        this.flightOverview = flightOverview;
    }

    public CabinSimpleModel getCabinOverview() {
        return cabinOverview;
    }

    public void setCabinOverview(CabinSimpleModel cabinOverview) {
        this.cabinOverview = cabinOverview;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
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

    public double getAdultFarePrice() {
        return adultFarePrice;
    }

    public void setAdultFarePrice(double adultFarePrice) {
        this.adultFarePrice = adultFarePrice;
    }

    public double getAdultMarketPrice() {
        return adultMarketPrice;
    }

    public void setAdultMarketPrice(double adultMarketPrice) {
        this.adultMarketPrice = adultMarketPrice;
    }

    public double getAdultAirportTaxPrice() {
        return adultAirportTaxPrice;
    }

    public void setAdultAirportTaxPrice(double adultAirportTaxPrice) {
        this.adultAirportTaxPrice = adultAirportTaxPrice;
    }

    public double getAdultFuelPrice() {
        return adultFuelPrice;
    }

    public void setAdultFuelPrice(double adultFuelPrice) {
        this.adultFuelPrice = adultFuelPrice;
    }

    public double getAdultOtherPrice() {
        return adultOtherPrice;
    }

    public void setAdultOtherPrice(double adultOtherPrice) {
        this.adultOtherPrice = adultOtherPrice;
    }

    public double getChildFarePrice() {
        return childFarePrice;
    }

    public void setChildFarePrice(double childFarePrice) {
        this.childFarePrice = childFarePrice;
    }

    public double getChildMarketPrice() {
        return childMarketPrice;
    }

    public void setChildMarketPrice(double childMarketPrice) {
        this.childMarketPrice = childMarketPrice;
    }

    public double getChildAirportTaxPrice() {
        return childAirportTaxPrice;
    }

    public void setChildAirportTaxPrice(double childAirportTaxPrice) {
        this.childAirportTaxPrice = childAirportTaxPrice;
    }

    public double getChildFuelPrice() {
        return childFuelPrice;
    }

    public void setChildFuelPrice(double childFuelPrice) {
        this.childFuelPrice = childFuelPrice;
    }

    public double getChildOtherPrice() {
        return childOtherPrice;
    }

    public void setChildOtherPrice(double childOtherPrice) {
        this.childOtherPrice = childOtherPrice;
    }

    public double getChildAsAdultAirportTaxPrice() {
        return childAsAdultAirportTaxPrice;
    }

    public void setChildAsAdultAirportTaxPrice(double childAsAdultAirportTaxPrice) {
        this.childAsAdultAirportTaxPrice = childAsAdultAirportTaxPrice;
    }

    public double getChildAsAdultFuelPrice() {
        return childAsAdultFuelPrice;
    }

    public void setChildAsAdultFuelPrice(double childAsAdultFuelPrice) {
        this.childAsAdultFuelPrice = childAsAdultFuelPrice;
    }

    public double getBabyFarePrice() {
        return babyFarePrice;
    }

    public void setBabyFarePrice(double babyFarePrice) {
        this.babyFarePrice = babyFarePrice;
    }

    public double getBabyMarketPrice() {
        return babyMarketPrice;
    }

    public void setBabyMarketPrice(double babyMarketPrice) {
        this.babyMarketPrice = babyMarketPrice;
    }

    public double getBabyAirportTaxPrice() {
        return babyAirportTaxPrice;
    }

    public void setBabyAirportTaxPrice(double babyAirportTaxPrice) {
        this.babyAirportTaxPrice = babyAirportTaxPrice;
    }

    public double getBabyFuelPrice() {
        return babyFuelPrice;
    }

    public void setBabyFuelPrice(double babyFuelPrice) {
        this.babyFuelPrice = babyFuelPrice;
    }

    public double getBabyOtherPrice() {
        return babyOtherPrice;
    }

    public void setBabyOtherPrice(double babyOtherPrice) {
        this.babyOtherPrice = babyOtherPrice;
    }

    public int getMinPassengerNum() {
        return minPassengerNum;
    }

    public void setMinPassengerNum(int minPassengerNum) {
        this.minPassengerNum = minPassengerNum;
    }

    public int getMaxPassengerNum() {
        return maxPassengerNum;
    }

    public void setMaxPassengerNum(int maxPassengerNum) {
        this.maxPassengerNum = maxPassengerNum;
    }

    public String getPassengerAgeLimit() {
        return passengerAgeLimit;
    }

    public void setPassengerAgeLimit(String passengerAgeLimit) {
        this.passengerAgeLimit = passengerAgeLimit;
    }

    public boolean isSupportAdultChild() {
        return supportAdultChild;
    }

    public void setSupportAdultChild(boolean supportAdultChild) {
        this.supportAdultChild = supportAdultChild;
    }

    public boolean isCompositionPrice() {
        return compositionPrice;
    }

    public void setCompositionPrice(boolean compositionPrice) {
        this.compositionPrice = compositionPrice;
    }

    public String getMealText() {
        return mealText;
    }

    public void setMealText(String mealText) {
        this.mealText = mealText;
    }

    public String getTicketText() {
        return ticketText;
    }

    public void setTicketText(String ticketText) {
        this.ticketText = ticketText;
    }

    public String getRescheduleRefundText() {
        return rescheduleRefundText;
    }

    public void setRescheduleRefundText(String rescheduleRefundText) {
        this.rescheduleRefundText = rescheduleRefundText;
    }
}
