package com.zt.base.model.coupon;

import java.io.Serializable;

/**
 * The tip a home tab shows for coupons of one type.
 */
public class CouponTip implements Serializable {

    private static final long serialVersionUID = 1L;

    private int couponType;
    private String tag;

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
