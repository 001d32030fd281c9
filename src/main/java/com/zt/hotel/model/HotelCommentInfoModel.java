package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A word guests use about a hotel and how many comments use it.
 */
public class HotelCommentInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
