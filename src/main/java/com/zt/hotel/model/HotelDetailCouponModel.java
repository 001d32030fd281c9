/*
 * Holds one coupon as plain values with getters and setters and no logic. It is Serializable, and
 * HotelDetailCouponPopModel keeps a list of these in its couponList.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A coupon a hotel gives: its code, name, what it takes off and whether the user got it.
 */
public class HotelDetailCouponModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String promotionCode;
    private String couponName;
    private String couponDesc;
    /**
     * A double amount that reads 0.0 when unset. Sums of doubles can carry binary rounding (for
     * example, 0.1 + 0.2 gives 0.30000000000000004), so totals need formatting before display.
     */
    private double couponPrice;
    /**
     * Defaults to false. Only setReceived changes it; nothing in this class marks a coupon as
     * received on its own.
     */
    private boolean received;

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
