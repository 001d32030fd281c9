/*
 * Gathers everything a rebook submission sends into one object: the invoice, delivery and contact
 * parts, the passengers, the order and change-order ids, the flight and cabin data, the check's
 * number and booking values, and the chosen rebook dates. It holds values only; every field is
 * null or 0 until set, and nothing here checks a field or fills one from another.
 * RebookCheckResult's strings and a RebookConditionSegmentType's date info have matching fields
 * here, which callers copy across.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.RebookConditionDateInfo;

import java.io.Serializable;
import java.util.List;

/** The rebook submission: the checked new flight, the passengers, contact, receipt mailing and invoice. */
public class RebookSubModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The three nested parts are held by reference and are null until set, so a caller reading
     * them must allow for null.
     */
    private RebookSubInvoice invoiceInfo;
    private RebookSubDelivery deliveryInfo;
    private RebookSubContact ticketContactInfo;
    /**
     * Not initialised, so getRebookPassengers returns null until set.
     */
    private List<RebookSubPassenger> rebookPassengers;
    /**
     * submitType, rebookMode and flag are int codes whose values are not defined here; each is 0
     * until set.
     */
    private int submitType;
    private long orderId;
    /**
     * The same kind of opaque strings as the rebookingFlightData and subClassData of
     * RebookCheckQueryModel; they are passed on as set.
     */
    private String flightData;
    private String subClassData;
    private int rebookMode;
    private int flag;
    /**
     * Separate from orderId; both are longs and 0 until set.
     */
    private long changeOrderID;
    /**
     * checkNo, pnr, theNewPnrTime and officeNo match the four strings of RebookCheckResult, where
     * the time is named pnrTime.
     */
    private String checkNo;
    private String pnr;
    private String theNewPnrTime;
    /**
     * A string id, unlike the long order ids above; null until set.
     */
    private String configID;
    private String officeNo;
    /**
     * The same type as the date info of RebookConditionSegmentType; storing it keeps the
     * reference, so later changes to that object show up here.
     */
    private RebookConditionDateInfo rebookInfo;

    public RebookSubInvoice getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(RebookSubInvoice invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public RebookSubDelivery getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(RebookSubDelivery deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public RebookSubContact getTicketContactInfo() {
        return ticketContactInfo;
    }

    public void setTicketContactInfo(RebookSubContact ticketContactInfo) {
        this.ticketContactInfo = ticketContactInfo;
    }

    public List<RebookSubPassenger> getRebookPassengers() {
        return rebookPassengers;
    }

    public void setRebookPassengers(List<RebookSubPassenger> rebookPassengers) {
        this.rebookPassengers = rebookPassengers;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getFlightData() {
        return flightData;
    }

    public void setFlightData(String flightData) {
        this.flightData = flightData;
    }

    public String getSubClassData() {
        return subClassData;
    }

    public void setSubClassData(String subClassData) {
        this.subClassData = subClassData;
    }

    public int getRebookMode() {
        return rebookMode;
    }

    public void setRebookMode(int rebookMode) {
        this.rebookMode = rebookMode;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getChangeOrderID() {
        return changeOrderID;
    }

    public void setChangeOrderID(long changeOrderID) {
        this.changeOrderID = changeOrderID;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getTheNewPnrTime() {
        return theNewPnrTime;
    }

    public void setTheNewPnrTime(String theNewPnrTime) {
        this.theNewPnrTime = theNewPnrTime;
    }

    public String getConfigID() {
        return configID;
    }

    public void setConfigID(String configID) {
        this.configID = configID;
    }

    public String getOfficeNo() {
        return officeNo;
    }

    public void setOfficeNo(String officeNo) {
        this.officeNo = officeNo;
    }

    public RebookConditionDateInfo getRebookInfo() {
        return rebookInfo;
    }

    public void setRebookInfo(RebookConditionDateInfo rebookInfo) {
        this.rebookInfo = rebookInfo;
    }
}
