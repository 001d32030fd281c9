/*
 * A serializable bean that pairs a fact's numeric type with the name and value shown for it. The
 * accessors store and return each value exactly as given, with no checks; strings stay null and
 * the type stays 0 until set.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * One basic fact of a room (type 1: bed, 2: breakfast, 3: area...), as shown.
 */
public class HotelRoomBasicItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String itemName;
    private String itemValue;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
