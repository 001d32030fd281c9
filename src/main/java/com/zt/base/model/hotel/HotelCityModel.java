/*
 * Holds a city for hotel search: its numeric id, its name and its coordinates, each plain and
 * unchecked.
 */
package com.zt.base.model.hotel;

import java.io.Serializable;

/**
 * A city of the hotel search.
 */
public class HotelCityModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int cityId;
    private String cityName;
    /**
     * Latitude and longitude are doubles defaulting to 0.0, so an unset city reads as the point
     * 0,0 rather than as missing.
     */
    private double lat;
    private double lon;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
