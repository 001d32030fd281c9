/*
 * Serializable bean describing a recommendation request: a type string, an int for the requesting
 * page, and departure and arrival each given as code, name and date-time strings. Each field is
 * set through its own setter; the strings start null and fromPage starts at 0, which a reader
 * cannot tell apart from a page explicitly set to 0.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * What recommendations are asked for: the kind, the page asking and the trip.
 */
public class OrderDetailRecommendRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String requestType;
    private int fromPage;
    private String departCode;
    private String departName;
    /**
     * Date-times are plain strings, so nothing here checks their format or that arrival comes
     * after departure.
     */
    private String departDateTime;
    private String arriveCode;
    private String arriveName;
    private String arriveDateTime;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getFromPage() {
        return fromPage;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartDateTime() {
        return departDateTime;
    }

    public void setDepartDateTime(String departDateTime) {
        this.departDateTime = departDateTime;
    }

    public String getArriveCode() {
        return arriveCode;
    }

    public void setArriveCode(String arriveCode) {
        this.arriveCode = arriveCode;
    }

    public String getArriveName() {
        return arriveName;
    }

    public void setArriveName(String arriveName) {
        this.arriveName = arriveName;
    }

    public String getArriveDateTime() {
        return arriveDateTime;
    }

    public void setArriveDateTime(String arriveDateTime) {
        this.arriveDateTime = arriveDateTime;
    }
}
