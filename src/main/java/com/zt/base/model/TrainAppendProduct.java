/*
 * Describes one extra product offered with a train booking, as a serializable bean whose identity
 * is its numeric id. equals and hashCode both read only appendID, so sets and maps treat two
 * instances with the same id as one product even when title, price or flags differ.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A product added to a train booking (insurance...). bookingType "P" is per passenger, "O" per
 * order.
 */
public class TrainAppendProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The sole input to equals and hashCode, and 0 until set, so two unset instances count as
     * equal.
     */
    private int appendID;
    private String appendTitle;
    private String appendSubTitle;
    private String appendRightTitle;
    private String appendTag;
    private String appendIcon;
    private String appendInfoTitle;
    private String appendInfoUrl;
    /**
     * A double, so sums of several prices can carry binary rounding error.
     */
    private double appendPrice;
    /**
     * Stored as given; no value is checked or mapped here.
     */
    private String bookingType;
    private String extendInfo;
    /**
     * The isIsDefault/setIsDefault pair names the JavaBeans property isDefault, matching the
     * field.
     */
    private boolean isDefault;

    public int getAppendID() {
        return appendID;
    }

    public void setAppendID(int appendID) {
        this.appendID = appendID;
    }

    public String getAppendTitle() {
        return appendTitle;
    }

    public void setAppendTitle(String appendTitle) {
        this.appendTitle = appendTitle;
    }

    public String getAppendSubTitle() {
        return appendSubTitle;
    }

    public void setAppendSubTitle(String appendSubTitle) {
        this.appendSubTitle = appendSubTitle;
    }

    public String getAppendRightTitle() {
        return appendRightTitle;
    }

    public void setAppendRightTitle(String appendRightTitle) {
        this.appendRightTitle = appendRightTitle;
    }

    public String getAppendTag() {
        return appendTag;
    }

    public void setAppendTag(String appendTag) {
        this.appendTag = appendTag;
    }

    public String getAppendIcon() {
        return appendIcon;
    }

    public void setAppendIcon(String appendIcon) {
        this.appendIcon = appendIcon;
    }

    public String getAppendInfoTitle() {
        return appendInfoTitle;
    }

    public void setAppendInfoTitle(String appendInfoTitle) {
        this.appendInfoTitle = appendInfoTitle;
    }

    public String getAppendInfoUrl() {
        return appendInfoUrl;
    }

    public void setAppendInfoUrl(String appendInfoUrl) {
        this.appendInfoUrl = appendInfoUrl;
    }

    public double getAppendPrice() {
        return appendPrice;
    }

    public void setAppendPrice(double appendPrice) {
        this.appendPrice = appendPrice;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /** Products are the same product when their ids match (kept in sets of chosen products). */
    @Override
    public boolean equals(Object o) {
        // Compares appendID alone: ids 7 and 7 with prices 5.0 and 8.0 are equal. A null argument
        // fails instanceof and gives false, and subclass instances with the same id also match.
        return o instanceof TrainAppendProduct && ((TrainAppendProduct) o).appendID == appendID;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps equal objects at equal hashes. Don't change appendID while the
        // object sits in a hash-based set or map, since its bucket comes from this value.
        return appendID;
    }
}
