package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of special requests a hotel takes: either options of which one is picked (a bed,
 * a floor) or, for a checkbox group, requests each switched on or off.
 */
public class HotelInputRequirementModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private boolean checkboxType;
    private List<HotelInputRequirementItemModel> specialList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheckboxType() {
        return checkboxType;
    }

    public void setCheckboxType(boolean checkboxType) {
        this.checkboxType = checkboxType;
    }

    public List<HotelInputRequirementItemModel> getSpecialList() {
        return specialList;
    }

    public void setSpecialList(List<HotelInputRequirementItemModel> specialList) {
        this.specialList = specialList;
    }
}
