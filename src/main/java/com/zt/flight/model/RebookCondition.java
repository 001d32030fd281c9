/*
 * Describes one trip of an order that can be rebooked: the order ids, the trip type, a list of
 * per-flight terms and the ticket contact, all as plain fields. RebookModel keeps a list of these.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.SubContactModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rebook terms of one trip of an order: the order, the trip, its flights and the contact of
 * the ticket.
 */
public class RebookCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * orderid and changeOrderId are separate longs, both 0 until set; neither is derived from the
     * other.
     */
    private long orderid;
    private String orderNumber;
    private long changeOrderId;
    private int tripType;
    /**
     * Starts empty, so getSegmentList does not return null unless setSegmentList is given null;
     * the getter hands back the stored list itself.
     */
    private List<RebookConditionSegmentType> segmentList = new ArrayList<>();
    /**
     * Null until set; its type comes from another package and is only held here.
     */
    private SubContactModel ticketInfo;

    public long getOrderid() {
        return orderid;
    }

    public void setOrderid(long orderid) {
        this.orderid = orderid;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public long getChangeOrderId() {
        return changeOrderId;
    }

    public void setChangeOrderId(long changeOrderId) {
        this.changeOrderId = changeOrderId;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public List<RebookConditionSegmentType> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<RebookConditionSegmentType> segmentList) {
        this.segmentList = segmentList;
    }

    public SubContactModel getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(SubContactModel ticketInfo) {
        this.ticketInfo = ticketInfo;
    }
}
