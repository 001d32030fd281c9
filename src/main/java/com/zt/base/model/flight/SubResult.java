/*
 * Carries the reply to a submitted flight order: the order and suborder numbers, the payment info,
 * the pay types offered, the passengers and some display texts. Every field is set and read
 * directly with no checks. Lists are stored by reference and are null until set.
 */
package com.zt.base.model.flight;

import com.zt.base.model.CommonPayType;
import com.zt.base.model.IntlPassengerInfoMode;
import com.zt.base.model.ZTOrderPayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The reply to a submitted flight order: its numbers, what to pay and the trip's texts.
 */
public class SubResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;
    /**
     * Kept apart from orderNumber; nothing here relates the two numbers, so each caller picks the
     * one its later request needs.
     */
    private String suborderNumber;
    private ZTOrderPayInfo orderPaymentInfo;
    /**
     * The given list is kept as is, so the pay types stay in the order the sender listed them.
     */
    private List<CommonPayType> payTypes;
    private List<IntlPassengerInfoMode> passengerList;
    private String memberPriceTag;
    private String tooltip;
    /**
     * A count of seconds; 0 when unset, so a reply that never set it reads as no wait.
     */
    private int waitSeconds;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getSuborderNumber() {
        return suborderNumber;
    }

    public void setSuborderNumber(String suborderNumber) {
        this.suborderNumber = suborderNumber;
    }

    public ZTOrderPayInfo getOrderPaymentInfo() {
        return orderPaymentInfo;
    }

    public void setOrderPaymentInfo(ZTOrderPayInfo orderPaymentInfo) {
        this.orderPaymentInfo = orderPaymentInfo;
    }

    public List<CommonPayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<CommonPayType> payTypes) {
        this.payTypes = payTypes;
    }

    public List<IntlPassengerInfoMode> getPassengerList() {
        return passengerList;
    }

    public void setPassengerList(List<IntlPassengerInfoMode> passengerList) {
        this.passengerList = passengerList;
    }

    public String getMemberPriceTag() {
        return memberPriceTag;
    }

    public void setMemberPriceTag(String memberPriceTag) {
        this.memberPriceTag = memberPriceTag;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }
}
