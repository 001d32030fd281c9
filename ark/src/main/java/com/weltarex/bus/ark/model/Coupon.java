package com.weltarex.bus.ark.model;

import java.io.Serializable;

/** A cash coupon the order form offers: its value, the day it expires, and whether it is the chosen one. */
public class Coupon implements Serializable {
    private String price;
    private String expireDate;
    private boolean selected;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
