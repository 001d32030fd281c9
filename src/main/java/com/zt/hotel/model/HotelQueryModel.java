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
    private String cityId;
    private String disPlayCheckInDate;
    private int hotelType;
    private int specialChannel;
    private int contrl;
    private String keyWord;
    private String source;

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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDisPlayCheckInDate() {
        return disPlayCheckInDate;
    }

    public void setDisPlayCheckInDate(String disPlayCheckInDate) {
        this.disPlayCheckInDate = disPlayCheckInDate;
    }

    public int getHotelType() {
        return hotelType;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }

    public int getSpecialChannel() {
        return specialChannel;
    }

    public void setSpecialChannel(int specialChannel) {
        this.specialChannel = specialChannel;
    }

    public int getContrl() {
        return contrl;
    }

    public void setContrl(int contrl) {
        this.contrl = contrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
