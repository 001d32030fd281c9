/*
 * Wraps one list of coupons in a serializable object.
 */
package com.zt.base.model.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's coupons.
 */
public class CouponListModelV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the getter returns this same list.
     */
    private List<CouponModelV2> couponList;

    public List<CouponModelV2> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponModelV2> couponList) {
        this.couponList = couponList;
    }
}
