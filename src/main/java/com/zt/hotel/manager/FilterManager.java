package com.zt.hotel.manager;

import com.zt.hotel.filter.HotelCommonAdvancedFilterRoot;

/**
 * Hands a hotel list's filters to the detail screen it opens: the list leaves its filter tree
 * here, the detail takes the room filters from it and clears it.
 */
public class FilterManager {

    private static final FilterManager instance = new FilterManager();

    private HotelCommonAdvancedFilterRoot advancedFilterRoot;

    public static FilterManager getInstance() {
        return instance;
    }

    public HotelCommonAdvancedFilterRoot getAdvancedFilterRoot() {
        return advancedFilterRoot;
    }

    public void setAdvancedFilterRoot(HotelCommonAdvancedFilterRoot advancedFilterRoot) {
        this.advancedFilterRoot = advancedFilterRoot;
    }

    public void clear() {
        advancedFilterRoot = null;
    }
}
