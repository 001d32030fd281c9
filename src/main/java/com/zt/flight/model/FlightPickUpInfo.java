package com.zt.flight.model;

import java.io.Serializable;

/**
 * The pick-up car offered at the arrival airport: its title, the pick-up and drop-off lines
 * ("pick-up,drop-off"), the starting price and three key points ("a|b|c").
 */
public class FlightPickUpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String main;
    private String desc;
    private double price;
    private String keyPoint;

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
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

    public String getKeyPoint() {
        return keyPoint;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }
}
