package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A hotel search: the city, the stay (check-in and check-out dates, yyyy-MM-dd) and an optional
 * keyword (hotel name, area or address).
 */
public class HotelQueryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String checkInDate;
    private String checkOutDate;
    private String keyWord;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
