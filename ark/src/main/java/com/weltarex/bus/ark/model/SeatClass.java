package com.weltarex.bus.ark.model;

import java.io.Serializable;

/**
 * A seat class of a train between two stations: its 12306 code ("O" second class, "3" hard sleeper ...),
 * name, price, the tickets left, and the booking state the train screen shows for it. The first seat
 * class of a train in the server's train list also carries the tickets left on the whole train.
 */
public class SeatClass implements Serializable {
    private String seatCode;
    private String seatName;
    private String displayName;
    private double price;
    private int ticketCount;
    private int orderState;
    private int totalRemaining;

    public String getSeatCode() {
        return seatCode;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }

    /** The code under its other name. */
    public String getSeatType() {
        return seatCode;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    /** The name shown for the seat class; its name when none is given. */
    public String getDisplayName() {
        return displayName == null ? seatName : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(int ticketCount) {
        this.ticketCount = ticketCount;
    }

    /** The tickets left under the names the server's train list sets them by. */
    public void setRemaining(int count) {
        this.ticketCount = count;
    }

    public void setAvailable(int count) {
        this.ticketCount = count;
    }

    public int getTotalRemaining() {
        return totalRemaining;
    }

    public void setTotalRemaining(int totalRemaining) {
        this.totalRemaining = totalRemaining;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
