package com.zt.flight.model;

import java.io.Serializable;

/**
 * The route whose lowest price per day is asked for: departure and arrival city codes, and
 * whether the route is international (isDomestic is 1 then, as the query pages set it).
 */
public class FlightLowestPriceQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private String departCityCode;
    private String arriveCityCode;
    private int isDomestic;
    /** The leg of a round trip (0 outward), and its days: the round-trip list's calendar. */
    private int segmentNo;
    private String departDate;
    private String arrivalDate;

    public FlightLowestPriceQuery() {
    }

    public FlightLowestPriceQuery(String departCityCode, String arriveCityCode) {
        this.departCityCode = departCityCode;
        this.arriveCityCode = arriveCityCode;
    }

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

    public int getIsDomestic() {
        return isDomestic;
    }

    public void setIsDomestic(int isDomestic) {
        this.isDomestic = isDomestic;
    }

    public void setSegmentNo(int segmentNo) {
        this.segmentNo = segmentNo;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
}
