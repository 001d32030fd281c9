/*
 * Carries one flight of an order as display data: the sold-under and carrier airlines, the
 * departure and arrival ends, the cabin, the duration and the stop list. Each field is set and
 * read through its own accessor with no checks or conversion, so times and durations stay strings
 * in whatever format the sender used. segmentType and stopType are plain ints, so an unset value
 * reads as 0. That matches neither the outward (1) nor the return (2) leg, nor the with-stops (1)
 * case. subsegments holds the pass-through cities and is stored by reference.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

/**
 * A flight of an order: carrier, airports, times and stops. segmentType 1 is the way out, 2 the
 * way back; stopType 1 is a flight with stops.
 */
public class FlightSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sold-under airline fields; the carrier fields below hold a second airline name, number and
     * icon, and share is a flag set alongside them with no link enforced between the two groups.
     */
    private String flightNumber;
    private String airCompanyName;
    private String airCompanyIcon;
    private String carrierFlightNumber;
    private String carrierName;
    private String carrierIcon;
    /**
     * False by default; nothing here derives it from whether the two flight numbers differ, so the
     * sender must set it.
     */
    private boolean share;
    private String cabinName;
    private String departCityName;
    /**
     * Each end has a code, a display name, a terminal and a terminal display name, all set
     * separately; nothing keeps the code and the name in step.
     */
    private String departAirportCode;
    private String departAirportName;
    private String departTerminal;
    private String departTerminalName;
    /**
     * Kept as a string, not parsed, so comparing or sorting segments by time depends on the
     * sender's format.
     */
    private String departDateTime;
    private String arriveCityName;
    private String arriveAirportCode;
    private String arriveAirportName;
    private String arriveTerminal;
    private String arriveTerminalName;
    private String arriveDateTime;
    /**
     * Supplied as given, not computed from departDateTime and arriveDateTime, so it can disagree
     * with them.
     */
    private String costTime;
    /**
     * 1 outward, 2 return per the class rule; 0 when never set, since an int field starts at 0.
     */
    private int segmentType;
    private String segmentTag;
    /**
     * 1 means the flight has stops; subsegments is not checked against this value, so the two are
     * set independently.
     */
    private int stopType;
    /**
     * The given list reference is stored and getSubsegments returns that same list, so changes
     * made through either show in the segment; it is null until set.
     */
    private List<FlightPassCity> subsegments;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirCompanyName() {
        return airCompanyName;
    }

    public void setAirCompanyName(String airCompanyName) {
        this.airCompanyName = airCompanyName;
    }

    public String getAirCompanyIcon() {
        return airCompanyIcon;
    }

    public void setAirCompanyIcon(String airCompanyIcon) {
        this.airCompanyIcon = airCompanyIcon;
    }

    public String getCarrierFlightNumber() {
        return carrierFlightNumber;
    }

    public void setCarrierFlightNumber(String carrierFlightNumber) {
        this.carrierFlightNumber = carrierFlightNumber;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierIcon() {
        return carrierIcon;
    }

    public void setCarrierIcon(String carrierIcon) {
        this.carrierIcon = carrierIcon;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public String getCabinName() {
        return cabinName;
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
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

    public String getDepartTerminal() {
        return departTerminal;
    }

    public void setDepartTerminal(String departTerminal) {
        this.departTerminal = departTerminal;
    }

    public String getDepartTerminalName() {
        return departTerminalName;
    }

    public void setDepartTerminalName(String departTerminalName) {
        this.departTerminalName = departTerminalName;
    }

    public String getDepartDateTime() {
        return departDateTime;
    }

    public void setDepartDateTime(String departDateTime) {
        this.departDateTime = departDateTime;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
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

    public String getArriveTerminal() {
        return arriveTerminal;
    }

    public void setArriveTerminal(String arriveTerminal) {
        this.arriveTerminal = arriveTerminal;
    }

    public String getArriveTerminalName() {
        return arriveTerminalName;
    }

    public void setArriveTerminalName(String arriveTerminalName) {
        this.arriveTerminalName = arriveTerminalName;
    }

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public int getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(int segmentType) {
        this.segmentType = segmentType;
    }

    public String getSegmentTag() {
        return segmentTag;
    }

    public void setSegmentTag(String segmentTag) {
        this.segmentTag = segmentTag;
    }

    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public List<FlightPassCity> getSubsegments() {
        return subsegments;
    }

    public void setSubsegments(List<FlightPassCity> subsegments) {
        this.subsegments = subsegments;
    }
}
