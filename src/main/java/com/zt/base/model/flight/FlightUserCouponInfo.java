/*
 * Describes the user's best coupon for a flight: its id, number, name, value and whether it may be
 * used, each a bare field with a getter and setter.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The user's best coupon for a flight.
 */
public class FlightUserCouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String couponId;
    private String couponNumber;
    private String couponName;
    /**
     * 0.0 when unset, which reads the same as a coupon worth nothing.
     */
    private double couponPrice;
    /**
     * False by default, so a coupon whose usability was never set counts as unusable.
     */
    private boolean useableCoupon;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public boolean isUseableCoupon() {
        return useableCoupon;
    }

    public void setUseableCoupon(boolean useableCoupon) {
        this.useableCoupon = useableCoupon;
    }
}
