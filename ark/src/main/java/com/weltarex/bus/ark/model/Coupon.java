package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * A cash coupon of the account: its id and number, its value (also read as its price), the days
 * it is valid (the last one also read as its expire date), when and on which order it was used,
 * and whether it is the chosen one on the order form.
 */
public class Coupon implements Serializable {
    private String couponId;
    private String couponNo;
    private String amount;
    private String startDate;
    private String endDate;
    private String useTime;
    private String orderNo;
    private boolean selected;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return amount;
    }

    public void setPrice(String price) {
        this.amount = price;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExpireDate() {
        return endDate;
    }

    public void setExpireDate(String expireDate) {
        this.endDate = expireDate;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
