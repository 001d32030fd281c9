package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Hotels like the one shown that guests booked, to look at instead.
 */
public class HotelDetailTopRecommendModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private List<HotelModel> hotelList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HotelModel> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HotelModel> hotelList) {
        this.hotelList = hotelList;
    }
}
