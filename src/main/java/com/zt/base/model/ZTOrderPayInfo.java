/*
 * Gathers what a payment step needs: order numbers, an order type, a total, a top remark, a
 * guarantee flag, the trip, credit-pay data and the passengers. It is a plain serializable bean;
 * it links to ZTTicketInfo for the trip and holds references to the nested objects, not copies.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the pay page pays: the order, its kind ("pay_type_..."), the amount and the trip.
 */
public class ZTOrderPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Free text; no set of allowed values is checked here.
     */
    private String orderType;
    private String payOrderNumber;
    /**
     * Kept apart from payOrderNumber; no link between the two is enforced.
     */
    private String suborderNumber;
    /**
     * A double, 0.0 until set, so sums can carry binary rounding error.
     */
    private double totalPrice;
    private String topRemark;
    /**
     * False until set.
     */
    private boolean guarantee;
    /**
     * Null until set.
     */
    private ZTTicketInfo ticketInfo;
    /**
     * Null until set; nothing here requires it to match totalPrice.
     */
    private CreditPayModel creditPayInfo;
    /**
     * Declared as List, so any implementation can be stored; the getter returns it as is.
     */
    private List<IntlPassengerInfoMode> passengerList;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayOrderNumber() {
        return payOrderNumber;
    }

    public void setPayOrderNumber(String payOrderNumber) {
        this.payOrderNumber = payOrderNumber;
    }

    public String getSuborderNumber() {
        return suborderNumber;
    }

    public void setSuborderNumber(String suborderNumber) {
        this.suborderNumber = suborderNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTopRemark() {
        return topRemark;
    }

    public void setTopRemark(String topRemark) {
        this.topRemark = topRemark;
    }

    public boolean isGuarantee() {
        return guarantee;
    }

    public void setGuarantee(boolean guarantee) {
        this.guarantee = guarantee;
    }

    public ZTTicketInfo getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(ZTTicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public CreditPayModel getCreditPayInfo() {
        return creditPayInfo;
    }

    public void setCreditPayInfo(CreditPayModel creditPayInfo) {
        this.creditPayInfo = creditPayInfo;
    }

    public List<IntlPassengerInfoMode> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(List<IntlPassengerInfoMode> passengerList) {
        this.passengerList = passengerList;
    }
}
