/*
 * Holds five values a hotel list shows beside a hotel, each stored as set, with no check or
 * conversion. Since it has only an int and Strings and is Serializable, it can be passed whole as
 * an Intent extra.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * What a hotel list adds to a hotel: its comments, distance and the latest booking.
 */
public class HotelAddInfoModel implements Serializable {

    /**
     * Fixed at 1, so a serialized copy still reads back after changes to the class that Java
     * serialization treats as compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when the reply leaves it out, so a zero here cannot tell "no comments" from
     * "not sent".
     */
    private int commentNum;
    private String commentRemark;
    /**
     * The score is kept as the String the reply gives; no number parsing or range check happens
     * here.
     */
    private String commonScore;
    private String distanceRemark;
    private String lastBookingOrder;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentRemark() {
        return commentRemark;
    }

    public void setCommentRemark(String commentRemark) {
        this.commentRemark = commentRemark;
    }

    public String getCommonScore() {
        return commonScore;
    }

    public void setCommonScore(String commonScore) {
        this.commonScore = commonScore;
    }

    public String getDistanceRemark() {
        return distanceRemark;
    }

    public void setDistanceRemark(String distanceRemark) {
        this.distanceRemark = distanceRemark;
    }

    public String getLastBookingOrder() {
        return lastBookingOrder;
    }

    public void setLastBookingOrder(String lastBookingOrder) {
        this.lastBookingOrder = lastBookingOrder;
    }
}
