/*
 * Serializable bean that groups a title, a total and a list of FlightPriceItem lines.
 */
package com.zt.base.model.flight;

import java.io.Serializable;
import java.util.List;

/**
 * A price detail: its lines and total.
 */
public class FlightPriceDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * The total is stored as given and is not computed from priceDetails, so the two can disagree
     * unless the caller keeps them in step.
     */
    private double totalPrice;
    private List<FlightPriceItem> priceDetails;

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

    public List<FlightPriceItem> getPriceDetails() {
        return priceDetails;
    }

    public void setPriceDetails(List<FlightPriceItem> priceDetails) {
        this.priceDetails = priceDetails;
    }
}
