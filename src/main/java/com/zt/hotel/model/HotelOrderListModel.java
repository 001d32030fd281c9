/*
 * Holds one row of the order list as plain fields that setters fill and getters read, with no
 * logic of its own beyond storing what it is given. The row carries the stay (hotel, room, dates
 * as text, room count), the amount, the state as both a code and a text, and the deletion flag
 * with its message. Every field is a String, int, double or boolean, so the row serializes without
 * nested objects.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * One order of the user's hotel order list, and whether it may be deleted (deleteDes says why
 * not, or asks to confirm).
 */
public class HotelOrderListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private String hotelName;
    private String roomName;
    /**
     * Dates are kept as the text received; nothing parses or orders them, so a check-out before
     * the check-in would be stored as it is.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * No setter checks its input, so zero or a negative count is stored like any other int.
     */
    private int quantity;
    private double orderPrice;
    private int orderState;
    private String orderStateDesc;
    /**
     * deleteFlag and deleteDes are set separately and nothing here ties one to the other, so a
     * caller that changes one sets the other as well.
     */
    private boolean deleteFlag;
    private String deleteDes;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDeleteDes() {
        return deleteDes;
    }

    public void setDeleteDes(String deleteDes) {
        this.deleteDes = deleteDes;
    }
}
