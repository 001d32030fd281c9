/*
 * Serializable result of order creation: the order ids, a wait time, payment info, a price-change
 * prompt, a continue-payment flag and the available pay types, all set and read as plain fields.
 */
package com.zt.hotel.model;

import com.zt.base.model.CommonPayType;
import com.zt.base.model.ZTOrderPayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端生成订单result
 */

public class HotelCreateOrderResult implements Serializable {
    private String orderId;//订单id
    private String ctripOrderId;//Ctrip订单id

    /**
     * Seconds are kept as a String, so any numeric use needs parsing and handling of null or
     * non-numeric text.
     */
    private String waitSeconds;//控制提交锁定时间 单位秒
    private ZTOrderPayInfo orderPaymentInfo;
    /**
     * Null until set; nothing here computes the price change.
     */
    private String priceChangedPrompt;//总价变化提示
    /**
     * Defaults to false until set.
     */
    private boolean continuePayFlag; //继续支付标识
    /**
     * Stored by reference; null until set.
     */
    private List<CommonPayType> payTypes; //服务端可用支付方式

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCtripOrderId() {
        return ctripOrderId;
    }

    public void setCtripOrderId(String ctripOrderId) {
        this.ctripOrderId = ctripOrderId;
    }

    public String getWaitSeconds() {
        return waitSeconds;
    }

    public void setWaitSeconds(String waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    public ZTOrderPayInfo getOrderPaymentInfo() {
        return orderPaymentInfo;
    }

    public void setOrderPaymentInfo(ZTOrderPayInfo orderPaymentInfo) {
        this.orderPaymentInfo = orderPaymentInfo;
    }

    public String getPriceChangedPrompt() {
        return priceChangedPrompt;
    }

    public void setPriceChangedPrompt(String priceChangedPrompt) {
        this.priceChangedPrompt = priceChangedPrompt;
    }

    public boolean isContinuePayFlag() {
        return continuePayFlag;
    }

    public void setContinuePayFlag(boolean continuePayFlag) {
        this.continuePayFlag = continuePayFlag;
    }

    public List<CommonPayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<CommonPayType> payTypes) {
        this.payTypes = payTypes;
    }

    @Override
    public String toString() {
        // Only the two ids are printed, without quotes around them.
        return "HotelCreateOrderResult{" +
                "orderId=" + orderId +
                ", ctripOrderId=" + ctripOrderId +
                '}';
    }
}
