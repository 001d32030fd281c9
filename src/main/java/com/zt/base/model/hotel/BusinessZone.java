/*
 * Describes one business zone offered with a hotel recommendation. The name, picture, hotel count
 * and price are for display, while keyType, keyId and keyValue together pick the zone as a hotel
 * search filter. All values are strings, including hotelNum and price, so they are shown as sent
 * and never parsed here.
 */
package com.zt.base.model.hotel;

import java.io.Serializable;

/**
 * A business zone recommended for a hotel stay; key* select it as the hotel search's filter.
 */
public class BusinessZone implements Serializable {

    private static final long serialVersionUID = 1L;

    private String zoneName;
    /**
     * These three are set separately and nothing here ensures they match, so a filter built from
     * them needs all three taken from the same zone.
     */
    private String keyType;
    private String keyId;
    private String keyValue;
    private String picUrl;
    private String hotelNum;
    private String price;
    /**
     * A string, not a flag, kept without checks; null until set.
     */
    private String userSelection;

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getHotelNum() {
        return hotelNum;
    }

    public void setHotelNum(String hotelNum) {
        this.hotelNum = hotelNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserSelection() {
        return userSelection;
    }

    public void setUserSelection(String userSelection) {
        this.userSelection = userSelection;
    }
}
