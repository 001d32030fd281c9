package com.zt.base.model;

import java.io.Serializable;

/**
 * The short reply of a submitted order: its number and whether it still has to be paid.
 */
public class BriefOrderPay implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private boolean needPay;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }
}
