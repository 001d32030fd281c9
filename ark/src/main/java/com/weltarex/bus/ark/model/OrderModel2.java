/*
 * A serializable bean for an ark train order on its screens: most members are plain accessors,
 * some fields are also read under second names, and a few methods derive a value from the fields,
 * as the departure time joins date and startTime, hasNoSeat scans the tickets and isWaitingPay
 * tests status. OrderConverter fills orderId, orderNumber and orderType from an OrderDetailModel,
 * and OrderDetailModel builds its refund view from price, tickets, status and the passenger and
 * trip fields.
 */
package com.weltarex.bus.ark.model;

import com.weltarex.bus.ark.model.keep.LocalTicketModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ark train order as its screens show it: numbers, train, stations, day (yyyy-MM-dd) and times
 * (HH:mm), seats and passengers, prices ("name:0.00" items joined by "|"), tickets, status
 * (待支付 while it waits for payment), the status text and operations the server gives, the pay id
 * and the pay deadline (yyyyMMddHHmmss).
 */
public class OrderModel2 implements Serializable {
    /**
     * OrderConverter.toOrderModel overwrites orderId, orderNumber and orderType with the detail's
     * values, even when the detail's own order already had them.
     */
    private String orderId;
    private String orderNumber;
    private String orderType;
    private String orderSerial;
    private String routeId;
    private String trainNo;
    private String fromStation;
    private String toStation;
    private String date;
    private String startTime;
    private String endTime;
    private String estimatedTime;
    private String seatInfo;
    private String passengerName;
    private String contactInfo;
    private String contactPhone;
    /**
     * Not tied to price: setting either leaves the other as it was. Example:
     * "ticket:100.00|insurance:20.00" lists two items, while price holds whatever setPrice was
     * given.
     */
    private String priceDetail;
    /**
     * OrderDetailModel.getReturnTicketOrder shows this as "%.2f元" in the root locale, so 123.5
     * becomes "123.50元"; getTotalPrice returns the same field.
     */
    private double price;
    /**
     * Starts empty and stays non-null unless setTickets is given null, in which case hasNoSeat
     * throws NullPointerException.
     */
    private ArrayList<LocalTicketModel> tickets = new ArrayList<LocalTicketModel>();
    /**
     * getReturnTicketOrder copies this into every refund ticket it builds, so each ticket there
     * starts with the whole order's status.
     */
    private String status;
    private String statusText;
    private String actions;
    private String operation;
    private String notice;
    private String payId;
    /**
     * Its format, yyyyMMddHHmmss, differs from OrderDetailModel's T6 deadline, yyyy-MM-dd
     * HH:mm:ss, so each has to be parsed with its own pattern.
     */
    private String payDeadline;
    private String refundType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getSeatInfo() {
        return seatInfo;
    }

    public void setSeatInfo(String seatInfo) {
        this.seatInfo = seatInfo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(String priceDetail) {
        this.priceDetail = priceDetail;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ArrayList<LocalTicketModel> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<LocalTicketModel> tickets) {
        this.tickets = tickets;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayDeadline() {
        return payDeadline;
    }

    public void setPayDeadline(String payDeadline) {
        this.payDeadline = payDeadline;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    /**
     * Read-only second names for fromStation, trainNo, date, price and payId follow; each returns
     * its field unchanged, and changes go through the matching setter.
     */
    public String getDepartureStation() {
        return fromStation;
    }

    public String getTrainNumber() {
        return trainNo;
    }

    public String getTripDate() {
        return date;
    }

    /** The day and time the train leaves the order's first station (yyyy-MM-dd HH:mm). */
    public String getDepartureTime() {
        // Joins with one space and no checks: a startTime of "08:30" gives the date, a space and
        // "08:30", and a null field shows as the text "null".
        return date + " " + startTime;
    }

    public double getTotalPrice() {
        return price;
    }

    /** What the pay page is opened with; the same as the pay id. */
    public String getPayUrl() {
        return payId;
    }

    /** Whether some ticket has no seat (无座). */
    public boolean hasNoSeat() {
        // Stops at the first ticket whose seat name is exactly 无座; an empty list gives false, and
        // a null seat name just fails the match.
        for (LocalTicketModel ticket : tickets) {
            if ("无座".equals(ticket.getSeatName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isWaitingPay() {
        // Compares from the constant, so a null status gives false rather than an exception; the
        // text must match exactly, with no trimming.
        return "待支付".equals(status);
    }
}
