package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * A hotel's prices of a night over the coming days.
 */
public class HotelPriceCalendarModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HotelPriceCalendarItemModel> priceList;

    public List<HotelPriceCalendarItemModel> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<HotelPriceCalendarItemModel> priceList) {
        this.priceList = priceList;
    }
}
