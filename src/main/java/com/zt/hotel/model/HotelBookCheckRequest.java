/*
 * Gathers the inputs for a booking check: guest and room counts, arrival time, the search query,
 * the chosen hotel and room type, special requests and the guarantee method. Every field is set
 * and read directly with no validation; only getSpecialList adds logic, so callers never see null
 * from it.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

//Hotel Book Check Request

public class HotelBookCheckRequest implements Serializable {
    private static final long serialVersionUID = 6826026501319112036L;
    /**
     * Both counts default to 0 until set, and any int is accepted.
     */
    private int guestCount;//入住人数
    private int quantity;//房间数量
    private String lateArriveTime;//到店时间
    private HotelQueryModel queryModel;
    private HotelRoomDetailItemModel hotelRoomDetailItemModel;//酒店房型
    private HotelModel hotelModel;
    private List<HotelInputRequirementItemModel> specialList;//特殊要求
    private HotelGuaranteeTypeModel guaranteeTypeModel; //担保方式

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getLateArriveTime() {
        return lateArriveTime;
    }

    public void setLateArriveTime(String lateArriveTime) {
        this.lateArriveTime = lateArriveTime;
    }

    public HotelQueryModel getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(HotelQueryModel queryModel) {
        this.queryModel = queryModel;
    }

    public HotelRoomDetailItemModel getHotelRoomDetailItemModel() {
        return hotelRoomDetailItemModel;
    }

    public void setHotelRoomDetailItemModel(HotelRoomDetailItemModel hotelRoomDetailItemModel) {
        this.hotelRoomDetailItemModel = hotelRoomDetailItemModel;
    }

    public HotelModel getHotelModel() {
        return hotelModel;
    }

    public void setHotelModel(HotelModel hotelModel) {
        this.hotelModel = hotelModel;
    }

    public List<HotelInputRequirementItemModel> getSpecialList() {
        // When no list was set this returns the shared immutable empty list, so callers can loop
        // over it safely but adding to it throws UnsupportedOperationException.
        return specialList == null ? Collections.<HotelInputRequirementItemModel>emptyList() : specialList;
    }

    public HotelGuaranteeTypeModel getGuaranteeTypeModel() {
        return guaranteeTypeModel;
    }

    public void setGuaranteeTypeModel(HotelGuaranteeTypeModel guaranteeTypeModel) {
        this.guaranteeTypeModel = guaranteeTypeModel;
    }

    /**
     * Unlike the copying setters on HotelBookCheckExt and HotelCreateOrderRequest, this keeps the
     * caller's list by reference, so later changes to it show through the getter.
     */
    public void setSpecialList(List<HotelInputRequirementItemModel> specialList) {
        this.specialList = specialList;
    }
}
