/*
 * Pairs the FlightQueryModel to run with a price in a serializable bean.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A recommended flight route: the search it opens and its price.
 */
public class FlightRecommendItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private FlightQueryModel queryModel;
    /**
     * A double that defaults to 0.0, so an unset price reads as zero.
     */
    private double price;

    public FlightQueryModel getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(FlightQueryModel queryModel) {
        this.queryModel = queryModel;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
