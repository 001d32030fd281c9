package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel of a search result, priced for the searched stay: realPrice is the mean price of a
 * night, totalPrice that of all the nights.
 */
public class HotelModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String zone;
    private String address;
    private String commonScore;
    private double realPrice;
    private double totalPrice;
    private String hotelId;
    private String cityId;
    private int hotelStar;
    private List<GeoItemModel> geoList;
    private int hourRoomFlag;
    private int hotelIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommonScore() {
        return commonScore;
    }

    public void setCommonScore(String commonScore) {
        this.commonScore = commonScore;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(int hotelStar) {
        this.hotelStar = hotelStar;
    }

    public List<GeoItemModel> getGeoList() {
        return geoList;
    }

    public void setGeoList(List<GeoItemModel> geoList) {
        this.geoList = geoList;
    }

    public int getHourRoomFlag() {
        return hourRoomFlag;
    }

    public void setHourRoomFlag(int hourRoomFlag) {
        this.hourRoomFlag = hourRoomFlag;
    }

    public int getHotelIndex() {
        return hotelIndex;
    }

    public void setHotelIndex(int hotelIndex) {
        this.hotelIndex = hotelIndex;
    }

    /** A room sold by the hour. */
    public boolean isHourRoom() {
        return hourRoomFlag == 1;
    }

    /** The hotel's position in map coordinates (the geo item of type 3), null when it has none. */
    public GeoItemModel gaodeGeo() {
        if (geoList != null) {
            for (GeoItemModel geo : geoList) {
                if (geo.getType() == 3) {
                    return geo;
                }
            }
        }
        return null;
    }
}
