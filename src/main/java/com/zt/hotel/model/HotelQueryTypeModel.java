package com.zt.hotel.model;

import java.io.Serializable;

/**
 * One condition of a hotel search: its item type (3 brand, 10 hotel group...), the query type and
 * the value searched for.
 */
public class HotelQueryTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int itemType;
    private int queryType;
    private String itemValue;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
