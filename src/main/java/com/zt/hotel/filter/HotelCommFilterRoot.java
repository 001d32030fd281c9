package com.zt.hotel.filter;

/** A filter tree built from the filter items the hotel service sends (HotelCommonFilterItem). */
public class HotelCommFilterRoot extends FilterGroup {

    private static final long serialVersionUID = 1L;

    /** Back to nothing chosen, which becomes the choice the tree compares with. */
    public synchronized void resetFilterGroup() {
        resetSelectedNode();
        save();
    }
}
