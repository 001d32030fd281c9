package com.zt.hotel.model;

import java.io.Serializable;

/**
 * Asks for the summary of a hotel's comments.
 */
public class HotelCommentGroupRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hotelId;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }
}
