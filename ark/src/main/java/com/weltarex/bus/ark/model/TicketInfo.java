/*
 * A mutable record that is filled one setter at a time. Its two flags and two status strings are
 * stored as given. Nothing in the class keeps them in step with each other or with the dates and
 * times. The flags start false and the price starts at 0.0 until they are set.
 */
package com.weltarex.bus.ark.model;

/**
 * A ticket of an order on the ark's server, as the return-ticket screen lists it: its id, type ("M" adult,
 * "C" child, with the child's remark), passenger, seat, price, trip (departure date yyyyMMdd, times HH:mm),
 * status, and whether it may be returned or its return was applied for.
 */
public class TicketInfo {
    /**
     * Starts at 0 when unset, and 0 cannot be told apart from a ticket whose id really is 0.
     */
    private int ticketId;
    private String ticketType;
    private String passengerName;
    private String childRemark;
    private String seat;
    /**
     * A double that defaults to 0.0. It holds this one ticket's price, not the order total.
     */
    private double price;
    private String fromStation;
    private String toStation;
    /**
     * Kept apart from toStation, because the ticket's destination need not be where the train's
     * run ends.
     */
    private String endStation;
    /**
     * Stored as text in yyyyMMdd form and never parsed here. A malformed date passes through
     * unchanged.
     */
    private String departureDate;
    private String departureTime;
    private String arrivalTime;
    /**
     * The text shown for the ticket, as given. It is not derived from refundStatus or from the
     * flags.
     */
    private String statusText;
    private String refundStatus;
    /**
     * Whether the ticket may still be returned. It is set independently of refundApplied, so both
     * can be true at once.
     */
    private boolean refundable;
    /**
     * Defaults to false. Setting it does not clear refundable, so callers deciding what to show
     * must check both flags.
     */
    private boolean refundApplied;

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getChildRemark() {
        return childRemark;
    }

    public void setChildRemark(String childRemark) {
        this.childRemark = childRemark;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public boolean isRefundApplied() {
        return refundApplied;
    }

    public void setRefundApplied(boolean refundApplied) {
        this.refundApplied = refundApplied;
    }
}
