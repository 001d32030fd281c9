/*
 * A serializable bean for a hotel search reply: the hotels found, plus counts, sort settings, a
 * price range and a few remark strings. No setter checks or copies its argument, so the list
 * passed to setHotelList is the same list getHotelList returns. Each field keeps the language
 * default (null, 0 or 0.0) until its setter runs.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of a hotel search: the hotels found.
 */
public class HotelQueryResultModel implements Serializable {

    /**
     * Kept at 1 so streams written by this class stay readable after compatible field changes;
     * changing it makes older serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setHotelList runs, so a reader must handle null as well as an empty list.
     */
    private List<HotelModel> hotelList;

    public List<HotelModel> getHotelList() {
        return hotelList;
    }

    public void setHotelList(List<HotelModel> hotelList) {
        this.hotelList = hotelList;
    }

    private String tipRemark;
    private String posrem;
    private int keyWordType;
    private String cityId;
    private int totalCount;
    private int orderType;
    private int orderDesc;
    /**
     * Both prices default to 0.0, so an unset price cannot be told apart from a price of zero.
     */
    private double startPrice;
    private double endPrice;

    public String getTipRemark() {
        return tipRemark;
    }

    public void setTipRemark(String tipRemark) {
        this.tipRemark = tipRemark;
    }

    public String getPosrem() {
        return posrem;
    }

    public void setPosrem(String posrem) {
        this.posrem = posrem;
    }

    public int getKeyWordType() {
        return keyWordType;
    }

    public void setKeyWordType(int keyWordType) {
        this.keyWordType = keyWordType;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(int orderDesc) {
        this.orderDesc = orderDesc;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
    }
}
