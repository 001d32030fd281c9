/*
 * Describes one passenger on one flight segment for a refund or a rebooking, keyed by segment,
 * order and passenger identifiers. It is a plain Serializable bean: every getter returns exactly
 * what its setter stored.
 */
package com.zt.flight.model;

import java.io.Serializable;

/**
 * 退票／改签机票航段信息
 */
public class FlightReturnSegment implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The segment number is kept as text and is not parsed here.
     */
    private String segmentNo;

    public String getSegmentNo() {
        return segmentNo;
    }

    public void setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
    }

    private String vendorOrderNumber;

    public String getVendorOrderNumber() {
        return vendorOrderNumber;
    }

    public void setVendorOrderNumber(String vendorOrderNumber) {
        this.vendorOrderNumber = vendorOrderNumber;
    }

    /**
     * A long with no initializer, so it is 0 when no change order id was set. A caller cannot tell
     * an unset id from a real 0.
     */
    private long changeOrderId;

    public long getChangeOrderId() {
        return changeOrderId;
    }

    public void setChangeOrderId(long changeOrderId) {
        this.changeOrderId = changeOrderId;
    }

    private String filghtNumber;

    public String getFilghtNumber() {
        return filghtNumber;
    }

    public void setFilghtNumber(String filghtNumber) {
        this.filghtNumber = filghtNumber;
    }

    private String sequence;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    private String subId;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    private String passengerName;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    /**
     * Like changeOrderId, this is 0 when unset. passengerName is kept separately and is not
     * checked against it.
     */
    private long passengerId;

    public long getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(long passengerId) {
        this.passengerId = passengerId;
    }

    /**
     * Free text; null until set.
     */
    private String specialEvent;

    public String getSpecialEvent() {
        return specialEvent;
    }

    public void setSpecialEvent(String specialEvent) {
        this.specialEvent = specialEvent;
    }
}
