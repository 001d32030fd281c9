package com.zt.flight.inland.model;

import java.io.Serializable;

/**
 * A coupon offered on a flight list: its amount, type, whether it comes as a dialog (showDialog 1)
 * and when it expires (milliseconds since the epoch).
 */
public class FlightSurpriseCoupon implements Serializable {
    private static final long serialVersionUID = 1L;

    private int couponAmount;
    private int couponType;
    private int showDialog;
    private long expireTime;

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(int showDialog) {
        this.showDialog = showDialog;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** Milliseconds left before the coupon expires, 0 once it has. */
    public long expiredIn() {
        return Math.max(0, expireTime - System.currentTimeMillis());
    }
}
