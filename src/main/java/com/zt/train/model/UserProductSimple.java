package com.zt.train.model;

import java.io.Serializable;

/** The counts of the user's coupons, speed points and grab vouchers. */
public class UserProductSimple implements Serializable {
    private ProductInfo couponInfo;
    private ProductInfo speedPointInfo;
    private ProductInfo goldGrabInfo;

    public ProductInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ProductInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public ProductInfo getSpeedPointInfo() {
        return speedPointInfo;
    }

    public void setSpeedPointInfo(ProductInfo speedPointInfo) {
        this.speedPointInfo = speedPointInfo;
    }

    public ProductInfo getGoldGrabInfo() {
        return goldGrabInfo;
    }

    public void setGoldGrabInfo(ProductInfo goldGrabInfo) {
        this.goldGrabInfo = goldGrabInfo;
    }
}
