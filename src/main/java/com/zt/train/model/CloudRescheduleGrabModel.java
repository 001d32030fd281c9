package com.zt.train.model;

import java.io.Serializable;

/** A cloud grab that can be added to an order: its id, what it is and what it costs. */
public class CloudRescheduleGrabModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int appendID;
    private String title;
    private String description;
    private double appendPrice;

    public int getAppendID() {
        return appendID;
    }

    public void setAppendID(int appendID) {
        this.appendID = appendID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAppendPrice() {
        return appendPrice;
    }

    public void setAppendPrice(double appendPrice) {
        this.appendPrice = appendPrice;
    }
}
