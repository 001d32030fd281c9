/*
 * A plain data holder for the route's price trend banner, with one private field per value and a
 * getter and setter for each; it has no logic, so it carries whatever the caller sets.
 */
package com.zt.flight.model;

import java.io.Serializable;

/**
 * The price trend of the route around the day: a title, its trend (0 rising, 1 falling) and the
 * page it opens.
 */
public class FlightPriceTrendResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * Holds 0 when never set, the same value as rising, so an unset trend reads as rising.
     */
    private int trendType;
    /**
     * The icon, background and jump strings are stored exactly as set and stay null until then.
     */
    private String trendIconUrl;
    private String backgroundImgUrl;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public String getTrendIconUrl() {
        return trendIconUrl;
    }

    public void setTrendIconUrl(String trendIconUrl) {
        this.trendIconUrl = trendIconUrl;
    }

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
