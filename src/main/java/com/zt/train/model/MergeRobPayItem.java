package com.zt.train.model;

import java.io.Serializable;

/**
 * A way to pay a grab task: type "credit" (grab now, pay by credit once a ticket is got), "free"
 * (no speed-up, nothing to pay) or a pay type code (pay now); its texts and the price it pays.
 */
public class MergeRobPayItem implements Serializable {
    public static final String TYPE_CREDIT = "credit";
    public static final String TYPE_FREE = "free";

    private String type;
    private String title;
    private String desc;
    private double price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isCredit() {
        return TYPE_CREDIT.equals(type);
    }

    public boolean isFree() {
        return TYPE_FREE.equals(type);
    }
}
