package com.zt.hotel.filter;

import com.zt.base.model.hotel.HotelCityModel;

/** The top of a filter tree, for the hotels of a city. */
public class FilterRoot extends FilterGroup {

    private static final long serialVersionUID = 1L;

    private HotelCityModel cityModel;

    public HotelCityModel getCityModel() {
        return cityModel;
    }

    public void setCityModel(HotelCityModel cityModel) {
        this.cityModel = cityModel;
    }

    /** The tree opens its groups as a whole: every child group that builds itself is built. */
    @Override
    public boolean canOpen() {
        return true;
    }

    @Override
    protected boolean performOpen(OpenCallback callback) {
        for (FilterNode child : getAllChildren()) {
            if (child instanceof FilterGroup) {
                ((FilterGroup) child).open(null);
            }
        }
        return true;
    }

    /** A root keeps its groups: closing it closes each of them. */
    @Override
    public synchronized void closeFilterGroup() {
        for (FilterNode child : getAllChildren()) {
            if (child instanceof FilterGroup) {
                ((FilterGroup) child).closeFilterGroup();
            }
        }
        opened = false;
    }
}
