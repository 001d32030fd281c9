/*
 * Serializable description of one membership level: room nights, discount text, level name, level
 * number and a minimum-requirement text. It has accessors only, with no checks; int fields default
 * to 0 and strings to null.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * 酒店会员等级说明
 */
public class HotelLevelRegModel implements Serializable {

    private static final long serialVersionUID = 4873915860182018992L;
    /**
     * 间夜
     */
    private int roomNight;
    /**
     * 折扣说明
     */
    private String discountText;
    /**
     * 等级名称
     */
    private String levelName;
    /**
     * 等级
     */
    private int level;

    /**
     * Held as free text, not a number, and nothing ties it to roomNight or level.
     */
    private String minRequirement;

    public int getRoomNight() {
        return roomNight;
    }

    public void setRoomNight(int roomNight) {
        this.roomNight = roomNight;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Returns the numeric level as stored; no range or ordering against other levels is enforced
     * here.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMinRequirement() {
        return minRequirement;
    }

    public void setMinRequirement(String minRequirement) {
        this.minRequirement = minRequirement;
    }
}
