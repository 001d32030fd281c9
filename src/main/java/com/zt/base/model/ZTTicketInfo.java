/*
 * Describes one trip of an order for display, as a serializable bean of strings and flags. It has
 * fields for both rail and air: station names sit beside airport codes, airport names and
 * terminals, so which group is filled depends on the caller. Dates and times are kept as separate
 * strings, and no format, order or check is applied to them. The passenger names list and the tags
 * are stored as given.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * The trip of an order as the pay and pay-success pages show it.
 */
public class ZTTicketInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given; nothing here ties it to the order numbers in ZTOrderPayInfo.
     */
    private String orderNo;
    /**
     * Free text; no allowed values are checked here.
     */
    private String ticketType;
    /**
     * False until set; this class holds one trip's fields whatever the flag says.
     */
    private boolean roundTrip;
    /**
     * A String, so leading letters or zeros are kept as sent.
     */
    private String tripNumber;
    private String fromCityName;
    private String toCityName;
    /**
     * Filled for station-based trips; the airport fields below hold the flight side.
     */
    private String departStation;
    private String arrivalStation;
    /**
     * The date and time are split into two strings, so a full moment needs both read together.
     */
    private String departDate;
    private String departTime;
    /**
     * Nothing checks that arrival comes after departure.
     */
    private String arrivalDate;
    private String arrivalTime;
    /**
     * Code and name are kept apart; nothing checks that they match.
     */
    private String departAirportCode;
    private String departAirportName;
    /**
     * May be null when no terminal is given; no default is filled in.
     */
    private String departTerminalName;
    /**
     * Named "arrive" where the station fields say "arrival"; the getters and setters follow each
     * field's name.
     */
    private String arriveAirportCode;
    private String arriveAirportName;
    private String arriveTerminalName;
    /**
     * The getter returns this same list, not a copy, so edits by callers show here.
     */
    private List<String> passengerNames;
    /**
     * Display text only; no price is computed from it.
     */
    private String memberPriceTag;
    /**
     * Stored as given and shown as text.
     */
    private String toolTip;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public String getTripNumber() {
        return tripNumber;
    }

    public void setTripNumber(String tripNumber) {
        this.tripNumber = tripNumber;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getDepartStation() {
        return departStation;
    }

    public void setDepartStation(String departStation) {
        this.departStation = departStation;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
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

    public String getDepartTerminalName() {
        return departTerminalName;
    }

    public void setDepartTerminalName(String departTerminalName) {
        this.departTerminalName = departTerminalName;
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

    public String getArriveTerminalName() {
        return arriveTerminalName;
    }

    public void setArriveTerminalName(String arriveTerminalName) {
        this.arriveTerminalName = arriveTerminalName;
    }

    public List<String> getPassengerNames() {
        return passengerNames;
    }

    public void setPassengerNames(List<String> passengerNames) {
        this.passengerNames = passengerNames;
    }

    public String getMemberPriceTag() {
        return memberPriceTag;
    }

    public void setMemberPriceTag(String memberPriceTag) {
        this.memberPriceTag = memberPriceTag;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }
}
