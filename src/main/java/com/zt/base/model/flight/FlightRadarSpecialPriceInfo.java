package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A special price of a vendor; type 1 is a price the booking can take.
 */
public class FlightRadarSpecialPriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private double price;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
