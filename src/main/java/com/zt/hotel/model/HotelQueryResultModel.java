package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of a hotel search: the hotels found.
 */
public class HotelQueryResultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HotelModel> hotelList;

    public List<HotelModel> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HotelModel> hotelList) {
        this.hotelList = hotelList;
    }
}
