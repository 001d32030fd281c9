/*
 * Describes one flight leg for a search or booking request: the city codes, date, flight, airline,
 * cabin and vendor, plus the vendor booking details and the leg index. It is Cloneable so callers
 * can copy a leg and then change a few fields. clone copies field by field, so the copy and the
 * original share the same booking-details object. All values are kept as given, without checks.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A flight searched or booked: route, date, flight and vendor.
 */
public class QueryFlightSegmentModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String departCityCode;
    private String arriveCityCode;
    private String departDate;
    private String flightNumber;
    private String airlineCode;
    private String cabinCode;
    private String vendorName;
    /**
     * Held by reference; a clone points at the same instance, so changing it through the copy
     * changes the original too.
     */
    private QunarBookingInfo qunarBookingInfo;
    /** The leg of the order the segment is (1 outward, 2 return). */
    private int routeIndex;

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

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public QunarBookingInfo getQunarBookingInfo() {
        return qunarBookingInfo;
    }

    public void setQunarBookingInfo(QunarBookingInfo qunarBookingInfo) {
        this.qunarBookingInfo = qunarBookingInfo;
    }

    /**
     * Object.clone makes a shallow copy, and the covariant return spares callers a cast. Because
     * the class implements Cloneable, CloneNotSupportedException cannot arise here; wrapping it in
     * AssertionError lets callers use clone without a try block.
     */
    @Override
    public QueryFlightSegmentModel clone() {
        try {
            return (QueryFlightSegmentModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 0 until set, which is neither the outward nor the return value; a clone keeps the source's
     * value.
     */
    public int getRouteIndex() {
        return routeIndex;
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }
}
