package com.zt.hotel.model;

import java.io.Serializable;

/**
 * How to reach a hotel from a place near it (a station, an airport), with the place's icon.
 */
public class HotelPlaceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String iconUrl;
    private String trafficRemark;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTrafficRemark() {
        return trafficRemark;
    }

    public void setTrafficRemark(String trafficRemark) {
        this.trafficRemark = trafficRemark;
    }
}
