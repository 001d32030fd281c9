/*
 * Serializable value object for one filter option: a display name, an integer key and type, and
 * optional airport data. Equality depends on the name only, so two items with the same name but
 * different keys or types count as one, for example in a HashSet or a List.contains check.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * 筛选item
 */
public class HotelFilterItemModel implements Serializable {

    private static final long serialVersionUID = -2017030610593175743L;

    private String name;
    private int key;
    private int type;

    /**
     * Not part of toString, equals or hashCode, so two items that differ only in airport data are
     * equal and print the same.
     */
    private HotelAirportModel airportData;

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getKey(){
        return this.key;
    }

    public void setKey(int key){
        this.key = key;
    }

    public int getType(){
        return this.type;
    }

    public void setType(int type){
        this.type = type;
    }

    public HotelAirportModel getAirportData() {
        return airportData;
    }

    public void setAirportData(HotelAirportModel airportData) {
        this.airportData = airportData;
    }

    @Override
    public String toString() {
        return "HotelFilterItemModel{" +
                "name='" + name + '\'' +
                ", key=" + key +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotelFilterItemModel that = (HotelFilterItemModel) o;

        // Both names null counts as equal; one null and one non-null name is unequal; key and type
        // are not compared.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // From the name alone, as equals; a null name counts as 0.
        return name != null ? name.hashCode() : 0;
    }
}
