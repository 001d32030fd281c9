package com.zt.base.model.coupon;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The coupons the user got after paying: a text and the package the dialog shows.
 */
public class UserCouponReceiveInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String receiveInfo;
    private JSONObject couponPackage;

    public String getReceiveInfo() {
        return receiveInfo;
    }

    public void setReceiveInfo(String receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    public JSONObject getCouponPackage() {
        return couponPackage;
    }

    public void setCouponPackage(JSONObject couponPackage) {
        this.couponPackage = couponPackage;
    }
}
