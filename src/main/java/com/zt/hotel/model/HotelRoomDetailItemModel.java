package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * One bookable rate plan of a room type.
 */
public class HotelRoomDetailItemModel implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String roomId;
    private String ratePlanID;
    private String baseName;
    private String roomName;
    private double roomPrice;
    private int payType;
    private int vendorId;
    private int max;
    private int activityType;
    private boolean lowestPriceRoomFlag;
    private String excitationTag;
    private List<HotelRoomBasicItemModel> roomBasicList;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRatePlanID() {
        return ratePlanID;
    }

    public void setRatePlanID(String ratePlanID) {
        this.ratePlanID = ratePlanID;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public double getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(double roomPrice) {
        this.roomPrice = roomPrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public boolean isLowestPriceRoomFlag() {
        return lowestPriceRoomFlag;
    }

    public void setLowestPriceRoomFlag(boolean lowestPriceRoomFlag) {
        this.lowestPriceRoomFlag = lowestPriceRoomFlag;
    }

    public String getExcitationTag() {
        return excitationTag;
    }

    public void setExcitationTag(String excitationTag) {
        this.excitationTag = excitationTag;
    }

    public List<HotelRoomBasicItemModel> getRoomBasicList() {
        return roomBasicList;
    }

    public void setRoomBasicList(List<HotelRoomBasicItemModel> roomBasicList) {
        this.roomBasicList = roomBasicList;
    }

    /** A copy of this rate plan (its list of basic facts is shared). */
    @Override
    public HotelRoomDetailItemModel clone() {
        try {
            return (HotelRoomDetailItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
