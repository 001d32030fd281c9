/*
 * Carries three display strings for a coupon offer in a serializable bean with plain getters and
 * setters. No field is checked or derived, so each one starts null until it is set.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The coupon offered on the flight detail page.
 */
public class FlightAcquireCoupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String couponText;
    private String couponButtonText;
    /**
     * Stored exactly as given; nothing here checks that the value is a well-formed URL.
     */
    private String vipIconUrl;

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponButtonText() {
        return couponButtonText;
    }

    public void setCouponButtonText(String couponButtonText) {
        this.couponButtonText = couponButtonText;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }
}
