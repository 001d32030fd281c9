package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A position of a hotel in one coordinate system (type 3: the map coordinates the hotel
 * screens use).
 */
public class GeoItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private double lat;
    private double lon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
