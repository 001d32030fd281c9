/*
 * Carries extra details returned by a booking check: an arrival-time string, an hour count and a
 * list of special-requirement models.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelBookCheckExt implements Serializable {
    private static final long serialVersionUID = -6194929362102378009L;

    private String lateArriveTime;//到店时间
    private final List<HotelInputRequirementModel> specialHotelList = new ArrayList<>();
    private int hourSpan;//小时数

    public String getLateArriveTime() {
        return lateArriveTime;
    }

    public void setLateArriveTime(String lateArriveTime) {
        this.lateArriveTime = lateArriveTime;
    }

    public List<HotelInputRequirementModel> getSpecialHotelList() {
        return specialHotelList;
    }

    /**
     * The list field is final, so this setter clears it and copies the given elements in; null
     * just empties it, and later edits to the caller's list don't reach this object, while
     * getSpecialHotelList hands out the live list itself.
     */
    public void setSpecialHotelList(List<HotelInputRequirementModel> specialHotelList) {
        this.specialHotelList.clear();
        if (specialHotelList != null) {
            this.specialHotelList.addAll(specialHotelList);
        }
    }

    public int getHourSpan() {
        return hourSpan;
    }

    public void setHourSpan(int hourSpan) {
        this.hourSpan = hourSpan;
    }

    @Override
    public String toString() {
        // hourSpan is left out of this text.
        return "HotelBookCheckExt{" +
                "lateArriveTime='" + lateArriveTime + '\'' +
                ", specialHotelList=" + specialHotelList +
                '}';
    }
}
