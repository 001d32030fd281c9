package com.zt.union.model;

import java.io.Serializable;

/** A coming trip the user booked: its traffic type ("train", "flight", "bus", ...) and a line of text. */
public class RemindTrip implements Serializable {
    private String trafficType;
    private String title;

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
