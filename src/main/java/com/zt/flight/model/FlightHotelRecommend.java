/*
 * A serializable set of text fields and a price for a hotel offer, read and written through plain
 * accessors with no checks.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** The hotels of the arrival city offered after a flight is paid: how many, from what price. */
public class FlightHotelRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bannerTag;
    private String couponTag;
    private String title;
    /**
     * The count is kept as a string and passed through exactly as given, never as a number.
     */
    private String hotelNum;
    /**
     * A double that starts at 0, so an unset price reads as 0 rather than as missing.
     */
    private double hotelPrice;

    public String getBannerTag() {
        return bannerTag;
    }

    public void setBannerTag(String bannerTag) {
        this.bannerTag = bannerTag;
    }

    public String getCouponTag() {
        return couponTag;
    }

    public void setCouponTag(String couponTag) {
        this.couponTag = couponTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHotelNum() {
        return hotelNum;
    }

    public void setHotelNum(String hotelNum) {
        this.hotelNum = hotelNum;
    }

    public double getHotelPrice() {
        return hotelPrice;
    }

    public void setHotelPrice(double hotelPrice) {
        this.hotelPrice = hotelPrice;
    }
}
