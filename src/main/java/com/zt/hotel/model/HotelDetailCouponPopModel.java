/*
 * Pairs a pop-up title with the coupons it lists. getCouponList returns the stored list itself,
 * which is null until set, so callers must check it before iterating.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons offered in a window on opening a hotel.
 */
public class HotelDetailCouponPopModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Entries keep the order in which the list was built.
     */
    private List<HotelDetailCouponModel> couponList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HotelDetailCouponModel> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<HotelDetailCouponModel> couponList) {
        this.couponList = couponList;
    }
}
