package com.zt.hotel.model;

/**
 * A hotel of a flash sale: the hotel with its picture, city and zone, the rooms left (an HTML
 * remark) and the discount rate shown; its price info holds the sale and the struck-out price.
 */
public class HotelFlashSaleModel extends HotelModel {

    private static final long serialVersionUID = 1L;
    private String hotelUrl;
    private String cityName;
    private String zoneName;
    private String numRemerk;
    private String discountRate;

    public String getHotelUrl() {
        return hotelUrl;
    }

    public void setHotelUrl(String hotelUrl) {
        this.hotelUrl = hotelUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getNumRemerk() {
        return numRemerk;
    }

    public void setNumRemerk(String numRemerk) {
        this.numRemerk = numRemerk;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }
}
