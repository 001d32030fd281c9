package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * How a hotel's price of a night went over the last days, and what it tells.
 */
public class HotelPriceTrendModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String trendRemark;
    private List<HotelPriceCalendarItemModel> hotelPriceList;

    public String getTrendRemark() {
        return trendRemark;
    }

    public void setTrendRemark(String trendRemark) {
        this.trendRemark = trendRemark;
    }

    public List<HotelPriceCalendarItemModel> getHotelPriceList() {
        return hotelPriceList;
    }

    public void setHotelPriceList(List<HotelPriceCalendarItemModel> hotelPriceList) {
        this.hotelPriceList = hotelPriceList;
    }
}
