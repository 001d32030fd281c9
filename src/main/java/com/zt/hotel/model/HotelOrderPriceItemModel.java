package com.zt.hotel.model;

import java.io.Serializable;

/**
 * One row of a price breakdown: what it is for (a night's date, a refund part) and its amount;
 * remark adds a detail such as the breakfast.
 */
public class HotelOrderPriceItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private double totalPrice;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
