/*
 * Pairs a display text with a HotelQueryTypeModel. toString embeds the query model through its own
 * toString.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelKeyWordModel implements Serializable{

    private static final long serialVersionUID = -8212425660973593088L;
    private String disPlayName;
    /**
     * May be null; toString then prints "null" for it.
     */
    private HotelQueryTypeModel queryTypeModel;

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public HotelQueryTypeModel getQueryTypeModel() {
        return queryTypeModel;
    }

    public void setQueryTypeModel(HotelQueryTypeModel queryTypeModel) {
        this.queryTypeModel = queryTypeModel;
    }

    @Override
    public String toString() {
        return "HotelKeyWordModel{" +
                "disPlayName='" + disPlayName + '\'' +
                ", queryTypeModel=" + queryTypeModel +
                '}';
    }
}
