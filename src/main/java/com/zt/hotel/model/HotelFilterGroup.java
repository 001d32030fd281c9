/*
 * Describes one filter group with a title, a type code from the FILTER_TYPE_* constants and a list
 * of filter nodes. Equality and hashing use only the type, and clone makes a shallow copy.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelFilterGroup implements Serializable, Cloneable {
    /**
     * Type codes are not contiguous: 6, 7 and 16 have no constant here.
     */
    public static final int FILTER_TYPE_ZONE = 1;          // 城区
    public static final int FILTER_TYPE_LOCATION = 2;      // 位置
    public static final int FILTER_TYPE_METROLINE = 3;     // 地铁
    public static final int FILTER_TYPE_ARIPORT = 4;       // 机场码头火车站
    public static final int FILTER_TYPE_BRAND = 5;         // 品牌
    public static final int FILTER_TYPE_FEATURE = 8;       // 特色出行
    public static final int FILTER_TYPE_DISTANCE = 9;      // 距离
    public static final int FILTER_TYPE_FACILITY = 10;      // 酒店设施
    public static final int FILTER_TYPE_BEDANDBREADFAST = 11;   // 床型早餐

    public static final int FILTER_TYPE_CHILDCITY = 12;     // 周边城市
    public static final int FILTER_TYPE_UNIVERSITY = 13;    // 学校
    public static final int FILTER_TYPE_HOSPITAL = 14;      // 医院
    public static final int FILTER_TYPE_SPOT = 15;      // 目的地
    public static final int FILTER_TYPE_SCORE = 17;

    private static final long serialVersionUID = -9099370432321703428L;
    private List<HotelFilterNode> itemList;
    private String title;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HotelFilterNode> getItemList() {
        return itemList;
    }

    public void setItemList(List<HotelFilterNode> itemList) {
        this.itemList = itemList;
    }

    @Override
    public HotelFilterGroup clone() {
        HotelFilterGroup o = null;
        try {
            o = (HotelFilterGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        // Two groups with the same type are equal even if their titles and items differ; for
        // example a set would keep only one brand group (type 5).
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        HotelFilterGroup group = (HotelFilterGroup) o;
        return type == group.type;
    }

    @Override
    public int hashCode() {
        // Returning type keeps hashCode consistent with equals.
        return type;
    }
}
