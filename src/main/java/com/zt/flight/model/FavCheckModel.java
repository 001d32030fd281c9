/*
 * A serializable bundle of the tokens, key, passenger count, vendor name and booking info that a
 * fare check is sent with. It only stores values, with no checks and no defaults beyond Java's
 * own, so each string starts null and passengerNum starts at 0.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.QunarBookingInfo;

import java.io.Serializable;

/**
 * The fare tokens of the cabins being booked, checked for the seats still sold at that fare.
 */
public class FavCheckModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String favToken;
    private String pataToken;
    private String memcacheKey;
    /**
     * An int that reads 0 until it is set; nothing here keeps it positive.
     */
    private int passengerNum;
    private String vendorName;
    /**
     * Kept by reference: the getter returns the same object the setter was given, so later changes
     * to that object show here too.
     */
    private QunarBookingInfo qunarBookingInfo;

    public String getFavToken() {
        return favToken;
    }

    public void setFavToken(String favToken) {
        this.favToken = favToken;
    }

    public String getPataToken() {
        return pataToken;
    }

    public void setPataToken(String pataToken) {
        this.pataToken = pataToken;
    }

    public String getMemcacheKey() {
        return memcacheKey;
    }

    public void setMemcacheKey(String memcacheKey) {
        this.memcacheKey = memcacheKey;
    }

    public int getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public QunarBookingInfo getQunarBookingInfo() {
        return qunarBookingInfo;
    }

    public void setQunarBookingInfo(QunarBookingInfo qunarBookingInfo) {
        this.qunarBookingInfo = qunarBookingInfo;
    }
}
