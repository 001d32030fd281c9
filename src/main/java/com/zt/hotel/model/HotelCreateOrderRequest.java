/*
 * Collects everything needed to create an order: total price, contact mobile, room count, coupon,
 * invoice, chosen hotel and room, search query, the earlier booking-check result, guarantee
 * method, preferential activity and VIP card. Most fields are stored by reference through plain
 * setters; the passenger and requirement lists are final, owned by the request and filled by
 * copying. Because their getters return the live lists, callers may also add entries directly.
 */
package com.zt.hotel.model;

import com.zt.base.model.coupon.CouponModelV2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端生成订单request
 */

public class HotelCreateOrderRequest implements Serializable {
    /**
     * The total is stored as given; nothing here derives it from quantity or the room's rates.
     */
    private double price;//总价
    private String mobile;//入住人手机号
    private int quantity;//房间数
    private CouponModelV2 coupon;//优惠券
    private HotelRoomDetailItemModel hotelRoomDetailItemModel;//酒店房型
    private HotelInvoiceModel hotelInvoiceModel;//发票
    /**
     * Both lists start empty and are never null, so callers can iterate them without checks.
     */
    private final List<String> passengerList = new ArrayList<>();//入住人List
    private final List<HotelInputRequirementItemModel> requirementList = new ArrayList<>();//特殊要求
    private HotelQueryModel queryModel;
    private HotelModel hotelModel;
    /**
     * The booking-check result is held as one object, so its room info, rates and guarantee list
     * travel with the order request.
     */
    private HotelBookCheckResult hotelCheckResult;
    private HotelGuaranteeTypeModel guaranteeTypeModel; //担保方式
    private HotelPreferentialActivityModel preferential;
    private HotelVipCardModel vipCardModel;


    public HotelModel getHotelModel() {
        return hotelModel;
    }

    public void setHotelModel(HotelModel hotelModel) {
        this.hotelModel = hotelModel;
    }

    public HotelRoomDetailItemModel getHotelRoomDetailItemModel() {
        return hotelRoomDetailItemModel;
    }

    public void setHotelRoomDetailItemModel(HotelRoomDetailItemModel hotelRoomDetailItemModel) {
        this.hotelRoomDetailItemModel = hotelRoomDetailItemModel;
    }

    public HotelInvoiceModel getHotelInvoiceModel() {
        return hotelInvoiceModel;
    }

    public void setHotelInvoiceModel(HotelInvoiceModel hotelInvoiceModel) {
        this.hotelInvoiceModel = hotelInvoiceModel;
    }

    public List<HotelInputRequirementItemModel> getRequirementList() {
        return requirementList;
    }

    public HotelBookCheckResult getHotelCheckResult() {
        return hotelCheckResult;
    }

    public void setHotelCheckResult(HotelBookCheckResult hotelCheckResult) {
        this.hotelCheckResult = hotelCheckResult;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<String> getPassengerList() {
        return passengerList;
    }

    public HotelQueryModel getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(HotelQueryModel queryModel) {
        this.queryModel = queryModel;
    }

    /**
     * Clears then copies, so null empties the list and repeated calls replace rather than append;
     * later edits to the argument are not seen here.
     */
    public void setPassengerList(List<String> passengerList) {
        this.passengerList.clear();
        if (passengerList != null) {
            this.passengerList.addAll(passengerList);
        }
    }

    /**
     * Example: passing getSpecialList() from a HotelBookCheckRequest that never had a list set
     * hands in the immutable empty list; addAll adds nothing, and this list stays mutable.
     */
    public void setRequirementList(List<HotelInputRequirementItemModel> requirementList) {
        this.requirementList.clear();
        if (requirementList != null) {
            this.requirementList.addAll(requirementList);
        }
    }

    public CouponModelV2 getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponModelV2 coupon) {
        this.coupon = coupon;
    }

    public HotelGuaranteeTypeModel getGuaranteeTypeModel() {
        return guaranteeTypeModel;
    }

    public void setGuaranteeTypeModel(HotelGuaranteeTypeModel guaranteeTypeModel) {
        this.guaranteeTypeModel = guaranteeTypeModel;
    }

    public HotelPreferentialActivityModel getPreferential() {
        return preferential;
    }

    public void setPreferential(HotelPreferentialActivityModel preferential) {
        this.preferential = preferential;
    }

    public void setVipCardModel(HotelVipCardModel vipCardModel) {
        this.vipCardModel = vipCardModel;
    }

    public HotelVipCardModel getVipCardModel() {
        return vipCardModel;
    }
}
