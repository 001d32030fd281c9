/*
 * A bean for one sailing, delivered from the ship search reply and read by the rows of the home
 * ship tab. It is Serializable, so it can travel in a Bundle or Intent.
 */
package com.app.ztship.model;

import java.io.Serializable;

/**
 * One sailing of a ship line on a given date: the ship, the ports, departure and arrival (date
 * yyyy-MM-dd, time HH:mm) and the fare.
 */
public class ShipSailingModel implements Serializable {

    /**
     * Fixed, so a serialized sailing stays readable after class changes that keep its fields
     * compatible; without it the runtime derives an id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String shipName;
    private String fromPort;
    private String toPort;
    /**
     * The list row compares the two date strings as text to spot an arrival on a later day, so
     * both must use the same format.
     */
    private String departDate;
    private String departTime;
    private String arriveDate;
    private String arriveTime;
    /**
     * The fare as a number; the row formats it with PubFun.subZeroAndDot before showing it.
     */
    private double price;

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getFromPort() {
        return fromPort;
    }

    public void setFromPort(String fromPort) {
        this.fromPort = fromPort;
    }

    public String getToPort() {
        return toPort;
    }

    public void setToPort(String toPort) {
        this.toPort = toPort;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
