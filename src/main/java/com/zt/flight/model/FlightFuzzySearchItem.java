package com.zt.flight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city (with its airports as children) or an airport found by the fuzzy search. An item
 * without a city code is a hint, such as "no match", and cannot be picked.
 */
public class FlightFuzzySearchItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String cityCode;
    private String airportName;
    private String airportCode;
    private boolean international;
    private List<FlightFuzzySearchItem> children = new ArrayList<>();

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public boolean isInternational() {
        return international;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    public List<FlightFuzzySearchItem> getChildren() {
        return children;
    }

    public void setChildren(List<FlightFuzzySearchItem> children) {
        this.children = children == null ? new ArrayList<FlightFuzzySearchItem>() : children;
    }
}
