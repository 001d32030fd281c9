package com.zt.hotel.model;

import com.zt.hotel.filter.HotelCommonFilterItem;
import java.io.Serializable;

/**
 * Filters the hotel service sends with rooms: type 51 the quick room filters, 52 all room
 * filters, 53 the filters already chosen.
 */
public class HotelQueryResultFilterModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private HotelCommonFilterItem filter;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HotelCommonFilterItem getFilter() {
        return filter;
    }

    public void setFilter(HotelCommonFilterItem filter) {
        this.filter = filter;
    }
}
