package com.zt.hotel.model;

import java.io.Serializable;

/** A session of the hotel flash sale; its start is "yyyy-MM-dd HH:mm:ss". */
public class HotelFlashSaleDateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String startDateTime;

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }
}
