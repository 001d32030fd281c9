/*
 * Result of a booking check: a status code from the BOOK_TYPE_* constants plus room details,
 * rates, cancellation policy, deposit, extra information, hour-room data and the allowed guarantee
 * methods. Fields are filled through setters and read back unchanged; nothing here derives one
 * value from another. A HotelCreateOrderRequest can carry one of these as its check result.
 */
package com.zt.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 价格预定检查返回内容
 */

public class HotelBookCheckResult implements Serializable {
    /**
     * The codes are 0, 1, 3 and 4; no constant is defined for 2, so a value of 2 matches none of
     * these names.
     */
    public static final int BOOK_TYPE_CANNOT_BOOK=0;//不能预定
    public static final int BOOK_TYPE_CAN_BOOK=1;//可以预定
    public static final int BOOK_TYPE_PRICE_CHANGED=3;//价格变化
    public static final int BOOK_TYPE_GUARANTEE_CHANGED=4;//保障方式变化
    private static final long serialVersionUID = 6447933376869352193L;

    /**
     * An int field starts at 0, which equals BOOK_TYPE_CANNOT_BOOK, so a result whose type was
     * never set reads as not bookable.
     */
    private int bookingType;//预订检查结果，取值见BOOK_TYPE_*
    /**
     * This class defines no named values for payType, so it is stored and returned as a raw int.
     */
    private int payType;
    private HotelBookCheckRoomInfo roomInfo;//房间信息
    private HotelBookCheckRoomRate roomRate;//单日价格
    private HotelBookCheckCancelPolicy hotelCancelPenalty;//取消策略
    private HotelBookCheckDeposit depositPayment;//订金
    private HotelBookCheckExt hotelExt;//特殊信息
    private HotelBookCheckHourRoom hourRoomInfo;//钟点房信息
    /**
     * Kept by reference, unlike the copied lists in HotelBookCheckExt and HotelBookCheckRoomRate;
     * it stays null until set.
     */
    private List<HotelGuaranteeTypeModel> hotelGuaranteeList;
    private String instruction;
    private String groupLogoUrl;//集团logo地址
    private String vendorHotelId;//酒店供应商id

    public int getBookingType() {
        return bookingType;
    }

    public void setBookingType(int bookingType) {
        this.bookingType = bookingType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public HotelBookCheckRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(HotelBookCheckRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public HotelBookCheckRoomRate getRoomRate() {
        return roomRate;
    }

    public void setRoomRate(HotelBookCheckRoomRate roomRate) {
        this.roomRate = roomRate;
    }

    public HotelBookCheckCancelPolicy getHotelCancelPenalty() {
        return hotelCancelPenalty;
    }

    public void setHotelCancelPenalty(HotelBookCheckCancelPolicy hotelCancelPenalty) {
        this.hotelCancelPenalty = hotelCancelPenalty;
    }

    public HotelBookCheckDeposit getDepositPayment() {
        return depositPayment;
    }

    public void setDepositPayment(HotelBookCheckDeposit depositPayment) {
        this.depositPayment = depositPayment;
    }

    public HotelBookCheckExt getHotelExt() {
        return hotelExt;
    }

    public void setHotelExt(HotelBookCheckExt hotelExt) {
        this.hotelExt = hotelExt;
    }

    public HotelBookCheckHourRoom getHourRoomInfo() {
        return hourRoomInfo;
    }

    public void setHourRoomInfo(HotelBookCheckHourRoom hourRoomInfo) {
        this.hourRoomInfo = hourRoomInfo;
    }

    public List<HotelGuaranteeTypeModel> getHotelGuaranteeList() {
        return hotelGuaranteeList;
    }

    public void setHotelGuaranteeList(List<HotelGuaranteeTypeModel> hotelGuaranteeList) {
        this.hotelGuaranteeList = hotelGuaranteeList;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getGroupLogoUrl() {
        return groupLogoUrl;
    }

    public void setGroupLogoUrl(String groupLogoUrl) {
        this.groupLogoUrl = groupLogoUrl;
    }

    public String getVendorHotelId() {
        return vendorHotelId;
    }

    public void setVendorHotelId(String vendorHotelId) {
        this.vendorHotelId = vendorHotelId;
    }

    @Override
    public String toString() {
        // Only the status code and room info are printed; rates, policies, deposit and the
        // guarantee list are omitted.
        return "HotelBookCheckResult{" +
                "bookingType=" + bookingType +
                ", roomInfo=" + roomInfo +
                '}';
    }
}
