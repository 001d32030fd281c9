/*
 * A Serializable data holder for the coupon and promotion data of a hotel detail response, with no
 * logic of its own. Each getter returns the stored object itself, so a caller that edits a
 * returned list changes this model. Any field that was never set reads as null, except hotelType,
 * which reads as 0.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelDetailCouponResultModel implements Serializable {

    // 优惠券
    private List<HotelDetailCouponModel> couponsList;
    // 促销活动
    private List<HotelDetailPromotionModel> promotionsList;

    // 活动信息
    private List<HotelDetailCouponActModel> activityInfos;

    // 弹窗优惠券
    private HotelDetailCouponPopModel popUpCoupon;

    /**
     * The hotel id is kept as a String and is not checked against anything here.
     */
    private String hotelId;

    // 总共积分
    private String totalCredit;

    /**
     * Unlike most fields here, this one carries no description comment.
     */
    private HotelDetailPromotionBriefModel promotionBrief;

    //酒店类型
    private int hotelType;

    /**
     * Returns null if setActivityInfos was never called, so callers need to check for null before
     * iterating.
     */
    public List<HotelDetailCouponActModel> getActivityInfos() {
        return activityInfos;
    }

    public List<HotelDetailCouponModel> getCouponsList() {
        return couponsList;
    }

    public String getHotelId() {
        return hotelId;
    }

    public int getHotelType() {
        return hotelType;
    }

    public HotelDetailCouponPopModel getPopUpCoupon() {
        return popUpCoupon;
    }

    public HotelDetailPromotionBriefModel getPromotionBrief() {
        return promotionBrief;
    }

    public List<HotelDetailPromotionModel> getPromotionsList() {
        return promotionsList;
    }

    /**
     * The credit total is stored as text, so any arithmetic on it needs parsing by the caller.
     */
    public String getTotalCredit() {
        return totalCredit;
    }

    public void setActivityInfos(List<HotelDetailCouponActModel> activityInfos) {
        this.activityInfos = activityInfos;
    }

    public void setCouponsList(List<HotelDetailCouponModel> couponsList) {
        this.couponsList = couponsList;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }

    public void setPopUpCoupon(HotelDetailCouponPopModel popUpCoupon) {
        this.popUpCoupon = popUpCoupon;
    }

    public void setPromotionBrief(HotelDetailPromotionBriefModel promotionBrief) {
        this.promotionBrief = promotionBrief;
    }

    public void setPromotionsList(List<HotelDetailPromotionModel> promotionsList) {
        this.promotionsList = promotionsList;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

}
