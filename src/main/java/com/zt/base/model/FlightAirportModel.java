/*
 * Describes a flight city, or one airport in that city, with its codes, names and first letter.
 * Two derived values sit on top of these fields: whether the city is abroad, judged by countryID,
 * and which name to show. It can be cloned so a copy can change without touching the original.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A city, or an airport of a city, that flights leave from or arrive at. countryID 1 is home.
 */
public class FlightAirportModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Airport fields are left null or empty when the entry stands for a whole city.
     */
    private String cityCode;
    private String cityName;
    private String cityNamePY;
    private String cityNameJP;
    private String airportCode;
    private String airportName;
    private String firstLetter;
    /**
     * 1 means the home country, and larger ids mean abroad.
     */
    private int countryID;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNamePY() {
        return cityNamePY;
    }

    public void setCityNamePY(String cityNamePY) {
        this.cityNamePY = cityNamePY;
    }

    public String getCityNameJP() {
        return cityNameJP;
    }

    public void setCityNameJP(String cityNameJP) {
        this.cityNameJP = cityNameJP;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getCountryID() {
        return countryID;
    }

    public void setCountryID(int countryID) {
        this.countryID = countryID;
    }

    /**
     * Only ids above 1 count as abroad. For example, 2 gives true, 1 gives false, and an unset 0
     * also gives false.
     */
    public boolean isGlobalCity() {
        return countryID > 1;
    }

    /** The airport when one was chosen, else the city. */
    public String getShowName() {
        // An airport name that is null or empty falls back to the city name. For example,
        // airportName "" with cityName "Shanghai" shows "Shanghai".
        return airportName != null && airportName.length() > 0 ? airportName : cityName;
    }

    /**
     * This is a shallow copy. Every field is a String or an int, so calling setters on the copy
     * leaves the original as it was.
     */
    @Override
    public FlightAirportModel clone() {
        try {
            return (FlightAirportModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here. The exception is
            // wrapped only because it is a checked exception.
            throw new AssertionError(e);
        }
    }
}
