/*
 * Serializable bean for one priced line, holding a type string, a title, a unit price, a count and
 * a unit label.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A line of a price detail: title, unit price, count and unit.
 */
public class FlightPriceItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    /**
     * No line total is stored, so a caller computes price times count; for example, 120.0 times 2
     * gives 240.0.
     */
    private double price;
    /**
     * An int with no lower bound checked; it defaults to 0 when it is not set.
     */
    private int count;
    private String unit;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
