/*
 * Holds one recommended flight monitor: the route by city codes, the travel date, the price the
 * user would accept, and a mobile number. Its values are carried as they are; the model has no
 * logic.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A flight monitor recommended under the flight monitor list; a tap starts one like it.
 */
public class FlightMonitorRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fromCityCode;
    private String toCityCode;
    /**
     * The date is kept as text in whatever form it was received.
     */
    private String departDate;
    /**
     * The accepted price is a double and is 0 when it is not set.
     */
    private double acceptablePrice;
    /**
     * The mobile number that goes with the monitor.
     */
    private String mobile;

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public double getAcceptablePrice() {
        return acceptablePrice;
    }

    public void setAcceptablePrice(double acceptablePrice) {
        this.acceptablePrice = acceptablePrice;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
