/*
 * Serializable tree node for one filter option. Its fields are filled differently per section of
 * HotelFilterModel: id may hold a station, line, city or brand id, doubleId a distance value, type
 * a brand's parent category, and extra a district or biz value. Children in itemList form nested
 * levels such as line to station or category to brand. Equality and hashing use the name only.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选item
 */
public class HotelFilterNode implements Serializable {
    private static final long serialVersionUID = -2971182340109143125L;

    private int id;
    private String name;
    private int type;
    /**
     * Set only for distance entries, whose ids are read as doubles; other nodes leave it 0.0.
     */
    private double doubleId;
    //地铁code
    private String code;
    private List<GeoItemModel> geoList;
    /**
     * May be null: setData leaves it unset for leaf nodes, and a brand category with no brands
     * gets null.
     */
    private List<HotelFilterNode> itemList;

    /**
     * Meaning depends on the section: districtId for child cities, biz for brands, otherwise 0.
     */
    private int extra;
    public int getId(){
        return this.id;
    }

    public void setId(int id){
        this.id = id;
    }

    public String getName(){
        return this.name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getType(){
        return this.type;
    }

    public void setType(int type){
        this.type = type;
    }

    public double getDoubleId() {
        return doubleId;
    }

    public void setDoubleId(double doubleId) {
        this.doubleId = doubleId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<GeoItemModel> getGeoList() {
        return geoList;
    }

    public void setGeoList(List<GeoItemModel> geoList) {
        this.geoList = geoList;
    }

    public List<HotelFilterNode> getItemList() {
        return itemList;
    }

    public void setItemList(List<HotelFilterNode> itemList) {
        this.itemList = itemList;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    /**
     * Returns "lat|lon" from the first geo entry whose type is 3, or "|" when there is no such
     * entry or no list. Example: entries of type 1 then type 3 with lat 31.2 and lon 121.4 give
     * "31.2|121.4".
     */
    public String getGeoStr() {
        if (geoList != null) {
            for (GeoItemModel catchModel : geoList) {
                if (catchModel.getType() == 3) {
                    return catchModel.getLat() + "|" + catchModel.getLon();
                }
            }
        }
        return "|";
    }


    @Override
    public String toString() {
        // extra is not printed; itemList prints each child recursively through its own toString.
        return "HotelFilterNode{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", doubleId=" + doubleId +
                ", code='" + code + '\'' +
                ", geoList=" + geoList +
                ", itemList=" + itemList +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HotelFilterNode that = (HotelFilterNode) o;

        // Compares by name only, like hashCode below, so nodes with equal names but different ids
        // are equal.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
