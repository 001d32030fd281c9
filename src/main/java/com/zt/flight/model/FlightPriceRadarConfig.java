package com.zt.flight.model;

import java.io.Serializable;

/**
 * When the list compares a flight's price across vendors: the switch and the lowest fare
 * compared.
 */
public class FlightPriceRadarConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean open;
    private double minPrice;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }
}
