/*
 * A serializable bean for one order of a 12306 account, made of plain fields with getters and
 * setters and no logic of its own; status is free text, so a screen that branches on it has to
 * compare it against the exact Chinese words.
 */
package com.weltarex.bus.ark.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order of a 12306 account: its number (orderNo), when it was placed, its status (待支付, 已出票,
 * 已取消), the train and trip (date yyyyMMdd, times HH:mm), seat class, total price, contact mobile and
 * its tickets.
 */
public class OrderList implements Serializable {
    private String orderNo;
    private String orderDate;
    private String status;
    private String trainId;
    private String trainCode;
    /**
     * Kept as yyyyMMdd, unlike OrderModel2, whose date is yyyy-MM-dd, so copying a trip day
     * between the two needs reformatting.
     */
    private String trainDate;
    private String fromStation;
    private String toStation;
    private String startTime;
    private String arriveTime;
    private String seatName;
    /**
     * A double that starts at 0.0, so an order whose price was never set shows as zero rather than
     * missing.
     */
    private double totalPrice;
    private String mobile;
    /**
     * Starts as an empty list, so getTickets is not null until setTickets replaces it; when the
     * order is serialized with tickets in it, each TicketStatusItem has to be Serializable too, or
     * writing it fails with NotSerializableException.
     */
    private ArrayList<TicketStatusItem> tickets = new ArrayList<TicketStatusItem>();

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ArrayList<TicketStatusItem> getTickets() {
        return tickets;
    }

    /**
     * Stores the list handed in, not a copy, so later changes made to that list elsewhere change
     * this order's tickets too.
     */
    public void setTickets(ArrayList<TicketStatusItem> tickets) {
        this.tickets = tickets;
    }
}
