/*
 * One ticket line of a 12306 order. Its values are held in the form they are set and read back
 * through plain getters. The class is Serializable so it can travel inside the lists that
 * OrderRequest keeps. The status is stored as the raw text, and nothing here maps it to a code.
 */
package com.weltarex.bus.ark.model;

import java.io.Serializable;

/** A ticket of a 12306 order: its number, passenger, seat, price and status (待支付, 已出票, 已退票, 已取消). */
public class TicketStatusItem implements Serializable {
    private String ticketNo;
    private String passengerName;
    /**
     * Stored as given. This class defines no passenger-type codes.
     */
    private String passengerType;
    private String passportType;
    private String passportCode;
    private String seatName;
    /**
     * The coach and the seat within it are kept as two separate strings, and neither is parsed.
     */
    private String coachNo;
    private String seatNo;
    /**
     * Defaults to 0.0 when unset. This is the single ticket's price.
     */
    private double price;
    /**
     * Holds the status text as it arrives, for example 已出票. Comparisons with it must match the
     * exact characters.
     */
    private String status;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getPassportType() {
        return passportType;
    }

    public void setPassportType(String passportType) {
        this.passportType = passportType;
    }

    public String getPassportCode() {
        return passportCode;
    }

    public void setPassportCode(String passportCode) {
        this.passportCode = passportCode;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getCoachNo() {
        return coachNo;
    }

    public void setCoachNo(String coachNo) {
        this.coachNo = coachNo;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
