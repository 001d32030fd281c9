package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A flight recommended by the price radar.
 */
public class PriceRadarRecommendResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The route, e.g. 北京-上海. */
    private String title;
    /** The date and airline. */
    private String subTitle;
    private double price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
