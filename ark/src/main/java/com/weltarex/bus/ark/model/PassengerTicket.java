package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * A ticket of a T6 order as its refund screen lists it: its index in the order (a), type ("M" adult, "C"
 * child, b), passenger (c) with the child's remark (d), seat (f), price (g), the order's passengers (h),
 * train time (i), number (j) and date (k), contact mobile (m), 12306 ticket number (n) and status (o, set
 * with t; "success" once returned here), shown as r.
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

    public int a() {
        return ticketId;
    }

    public String b() {
        return ticketType;
    }

    public String c() {
        return passengerName;
    }

    public String d() {
        return childRemark;
    }

    public String f() {
        return seatNo;
    }

    public double g() {
        return price;
    }

    public String h() {
        return passengers;
    }

    public String i() {
        return trainTime;
    }

    public String j() {
        return trainNo;
    }

    public String k() {
        return trainDate;
    }

    public String m() {
        return mobile;
    }

    public String n() {
        return ticketNo;
    }

    public String o() {
        return status;
    }

    /** The status as the list shows it: 退票成功 once returned here, else the 12306 status (已出票, 已退票 ...). */
    public String r() {
        return RETURNED.equals(status) ? "退票成功" : status;
    }

    public void t(String status) {
        this.status = status;
    }
}
