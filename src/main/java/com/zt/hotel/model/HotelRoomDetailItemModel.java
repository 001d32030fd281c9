package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * One bookable rate plan of a room type, with the room type's facts (name, bed, area, picture):
 * its price of a night, how it is paid (payType 1 online, 2 at the hotel), how many can be booked
 * (max), the room filters it meets (filterCodes) and a coupon that comes with it (promotionCode).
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
    private String bed;
    private String area;
    private String breakfast;
    private String imageUrl;
    private String cancelRemark;
    private String promotionCode;
    private List<String> filterCodes;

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

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public List<String> getFilterCodes() {
        return filterCodes;
    }

    public void setFilterCodes(List<String> filterCodes) {
        this.filterCodes = filterCodes;
    }

    /** The price the rate plan is shown and filtered at: its price of a night. */
    public double getDisPlayPrice() {
        return roomPrice;
    }

    /** Whether the rate plan has what a room filter asks (its code: "4|1" a big bed, "7|1" paid online...). */
    public boolean matchFilter(String filterCode) {
        return filterCodes != null && filterCodes.contains(filterCode);
    }
}
