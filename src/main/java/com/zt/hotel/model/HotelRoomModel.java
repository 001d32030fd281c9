package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * The rooms of a hotel for a stay: its rate plans (each with its room type's facts), the room
 * filters, the member's right, notes for the guest and the trace of the answer.
 */
public class HotelRoomModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<HotelRoomDetailItemModel> roomList;
    private List<HotelQueryResultFilterModel> filters;
    private List<HotelFilterItemModel> roomFilters;
    private HotelVipCardModel memberRightInfo;
    private String reminder;
    private String roomRewardTag;
    private String uniteSaleToast;
    private String traceData;

    public List<HotelRoomDetailItemModel> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<HotelRoomDetailItemModel> roomList) {
        this.roomList = roomList;
    }

    /** The filters that some of the rooms have (type|key among a rate plan's filter codes). */
    public List<HotelFilterItemModel> getRoomFilters() {
        return roomFilters;
    }

    public void setRoomFilters(List<HotelFilterItemModel> roomFilters) {
        this.roomFilters = roomFilters;
    }

    public List<HotelQueryResultFilterModel> getFilters() {
        return filters;
    }

    public void setFilters(List<HotelQueryResultFilterModel> filters) {
        this.filters = filters;
    }

    public HotelVipCardModel getMemberRightInfo() {
        return memberRightInfo;
    }

    public void setMemberRightInfo(HotelVipCardModel memberRightInfo) {
        this.memberRightInfo = memberRightInfo;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getRoomRewardTag() {
        return roomRewardTag;
    }

    public void setRoomRewardTag(String roomRewardTag) {
        this.roomRewardTag = roomRewardTag;
    }

    public String getUniteSaleToast() {
        return uniteSaleToast;
    }

    public void setUniteSaleToast(String uniteSaleToast) {
        this.uniteSaleToast = uniteSaleToast;
    }

    public String getTraceData() {
        return traceData;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }
}
