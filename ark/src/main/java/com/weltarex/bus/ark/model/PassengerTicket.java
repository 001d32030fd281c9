package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * A ticket of a T6 order as its refund screen lists it: its index in the order, type ("M" adult, "C"
 * child), passenger with the child's remark, seat, price, the order's passengers, train time, number and
 * date, contact mobile, 12306 ticket number and status ("success" once returned here), shown as its
 * status text.
 */
public class PassengerTicket implements Serializable {
    public static final String RETURNED = "success";

    private int ticketId;
    private String ticketType;
    private String passengerName;
    private String childRemark;
    private String seatNo;
    private double price;
    private String passengers;
    private String trainTime;
    private String trainNo;
    private String trainDate;
    private String mobile;
    private String ticketNo;
    private String status;

    public PassengerTicket(int ticketId, String ticketType, String passengerName, String childRemark, String seatNo, double price,
                           String ticketNo, String status) {
        this.ticketId = ticketId;
        this.ticketType = ticketType;
        this.passengerName = passengerName;
        this.childRemark = childRemark;
        this.seatNo = seatNo;
        this.price = price;
        this.ticketNo = ticketNo;
        this.status = status;
    }

    /** The order's passengers, train time, number and date and contact mobile, as the screen's header shows them. */
    public void setOrderInfo(String passengers, String trainTime, String trainNo, String trainDate, String mobile) {
        this.passengers = passengers;
        this.trainTime = trainTime;
        this.trainNo = trainNo;
        this.trainDate = trainDate;
        this.mobile = mobile;
    }

    public int getTicketId() {
        return ticketId;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public String getChildRemark() {
        return childRemark;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public double getPrice() {
        return price;
    }

    public String getPassengers() {
        return passengers;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getStatus() {
        return status;
    }

    /** The status as the list shows it: 退票成功 once returned here, else the 12306 status (已出票, 已退票 ...). */
    public String getStatusText() {
        return RETURNED.equals(status) ? "退票成功" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
