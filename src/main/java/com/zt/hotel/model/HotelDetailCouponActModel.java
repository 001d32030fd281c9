package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A promotion of a hotel: its name, what it gives and how much it takes off a night.
 */
public class HotelDetailCouponActModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityName;
    private String activityDesc;
    private double reducePrice;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.reducePrice = reducePrice;
    }
}
