/*
 * Describes the room returned by a booking check: its id and name, the allowed room-count range,
 * several int flags, and prices before tax, after tax and after a card discount. It is a plain
 * serializable holder; every setter stores its argument unchanged.
 */
package com.zt.hotel.model;

import java.io.Serializable;

public class HotelBookCheckRoomInfo implements Serializable {
    private static final long serialVersionUID = 8194585814621587429L;
    private String roomId;//房型ID
    private String roomName;//房型名称
    /**
     * The min and max bounds are stored as given; this class does not check that min is at most
     * max or compare them with a requested quantity.
     */
    private int minQuantity;//最小预订房间数
    private int maxQuantity;//最大预订房间数
    /**
     * These is-prefixed fields are ints, not booleans, and this class names none of their values,
     * so callers compare raw numbers.
     */
    private int isInstantConfirm;//立即确认
    private int isBreakFast;//早餐类型
    /**
     * Amounts are plain doubles; no rounding, currency or tax arithmetic happens here, so
     * before-tax and after-tax values are each set separately.
     */
    private double amountBeforeTax;//房间金额 未税
    private double amountAfterTax;//房间金额 含税
    private int isReceiveRemark;//是否接受备注
    private double cardPrice; //卡优惠后价格

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public int getIsInstantConfirm() {
        return isInstantConfirm;
    }

    public void setIsInstantConfirm(int isInstantConfirm) {
        this.isInstantConfirm = isInstantConfirm;
    }

    public int getIsBreakFast() {
        return isBreakFast;
    }

    public void setIsBreakFast(int isBreakFast) {
        this.isBreakFast = isBreakFast;
    }

    public double getAmountBeforeTax() {
        return amountBeforeTax;
    }

    public void setAmountBeforeTax(double amountBeforeTax) {
        this.amountBeforeTax = amountBeforeTax;
    }

    public double getAmountAfterTax() {
        return amountAfterTax;
    }

    public void setAmountAfterTax(double amountAfterTax) {
        this.amountAfterTax = amountAfterTax;
    }

    public int getIsReceiveRemark() {
        return isReceiveRemark;
    }

    public void setIsReceiveRemark(int isReceiveRemark) {
        this.isReceiveRemark = isReceiveRemark;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }

    @Override
    public String toString() {
        // Prints only id, name and maxQuantity.
        return "HotelBookCheckRoomInfo{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", maxQuantity=" + maxQuantity +
                '}';
    }
}
