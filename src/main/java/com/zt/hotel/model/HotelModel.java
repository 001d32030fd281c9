package com.zt.hotel.model;

import java.io.Serializable;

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
}
