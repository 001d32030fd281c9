/*
 * Holds the entry's values as plain fields with a getter and setter each, filled from the server
 * response and read by whatever shows the entry. Nothing is checked or converted on the way in or
 * out.
 */
package com.zt.base.widget.monitor.model;

import java.io.Serializable;

/**
 * The spring-festival ticket grab entry of the home page: its texts, counts, sale date and
 * links, as the server sends them.
 */
public class SpringGrabEntranceModel implements Serializable {
    /**
     * Implementing Serializable lets an instance travel whole in an Intent or Bundle extra; any
     * field added must be serializable as well, as these Strings and ints are.
     */
    private String ubtClick;
    private String ubtView;
    private String jumpUrl;
    private String todaySale;
    private String reservedTxt;
    /**
     * Counts are ints, so a value never set reads as 0, while the String fields stay null.
     */
    private int grabCount;
    private String reservedGrabTxt;
    private int remainDays;
    private String saleRemindingTxt;
    /**
     * Like grabCount, these default to 0 when never set; no date is built from them here.
     */
    private int saleDTime;
    private int saleMTime;
    private String saleLunarTime;
    private String bottomText;

    /**
     * Accessors return and store the fields as they are, without copies or checks.
     */
    public String getUbtClick() {
        return ubtClick;
    }

    public void setUbtClick(String ubtClick) {
        this.ubtClick = ubtClick;
    }

    public String getUbtView() {
        return ubtView;
    }

    public void setUbtView(String ubtView) {
        this.ubtView = ubtView;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTodaySale() {
        return todaySale;
    }

    public void setTodaySale(String todaySale) {
        this.todaySale = todaySale;
    }

    public String getReservedTxt() {
        return reservedTxt;
    }

    public void setReservedTxt(String reservedTxt) {
        this.reservedTxt = reservedTxt;
    }

    public int getGrabCount() {
        return grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }

    public String getReservedGrabTxt() {
        return reservedGrabTxt;
    }

    public void setReservedGrabTxt(String reservedGrabTxt) {
        this.reservedGrabTxt = reservedGrabTxt;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }

    public String getSaleRemindingTxt() {
        return saleRemindingTxt;
    }

    public void setSaleRemindingTxt(String saleRemindingTxt) {
        this.saleRemindingTxt = saleRemindingTxt;
    }

    public int getSaleDTime() {
        return saleDTime;
    }

    public void setSaleDTime(int saleDTime) {
        this.saleDTime = saleDTime;
    }

    public int getSaleMTime() {
        return saleMTime;
    }

    public void setSaleMTime(int saleMTime) {
        this.saleMTime = saleMTime;
    }

    public String getSaleLunarTime() {
        return saleLunarTime;
    }

    public void setSaleLunarTime(String saleLunarTime) {
        this.saleLunarTime = saleLunarTime;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }
}
