package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/** The hotel flash sale: its sessions, the current one first. */
public class HotelFlashSaleResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<HotelFlashSaleDateModel> limitDateList;

    public List<HotelFlashSaleDateModel> getLimitDateList() {
        return limitDateList;
    }

    public void setLimitDateList(List<HotelFlashSaleDateModel> limitDateList) {
        this.limitDateList = limitDateList;
    }
}
