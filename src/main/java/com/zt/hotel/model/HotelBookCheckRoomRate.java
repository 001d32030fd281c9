/*
 * Holds the rate data for a room from a booking check: room and room-type ids plus a list of
 * HotelBookCheckRoomRateItem entries.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelBookCheckRoomRate implements Serializable {
    private static final long serialVersionUID = -3303688438831192491L;
    private String roomId;//房间id
    private String roomTypeId;//房型id
    private final List<HotelBookCheckRoomRateItem> everyRoomRateList = new ArrayList<>();

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public List<HotelBookCheckRoomRateItem> getEveryRoomRateList() {
        return everyRoomRateList;
    }

    /**
     * The list field is final: the setter clears it and copies in the given items, so null yields
     * an empty list, repeated calls replace rather than append, and the caller's list is not kept.
     */
    public void setEveryRoomRateList(List<HotelBookCheckRoomRateItem> everyRoomRateList) {
        this.everyRoomRateList.clear();
        if (everyRoomRateList != null) {
            this.everyRoomRateList.addAll(everyRoomRateList);
        }
    }

    @Override
    public String toString() {
        return "HotelBookCheckRoomRate{" +
                "roomId='" + roomId + '\'' +
                ", roomTypeId='" + roomTypeId + '\'' +
                ", everyRoomRateList=" + everyRoomRateList +
                '}';
    }
}
