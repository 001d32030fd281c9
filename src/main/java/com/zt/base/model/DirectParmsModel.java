package com.zt.base.model;

import java.io.Serializable;

/**
 * Settings of the direct pay screen.
 */
public class DirectParmsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topMessageTitle;
    private String topMessageUrl;
    private boolean forceAliCreditPay;

    public String getTopMessageTitle() {
        return topMessageTitle;
    }

    public void setTopMessageTitle(String topMessageTitle) {
        this.topMessageTitle = topMessageTitle;
    }

    public String getTopMessageUrl() {
        return topMessageUrl;
    }

    public void setTopMessageUrl(String topMessageUrl) {
        this.topMessageUrl = topMessageUrl;
    }

    public boolean isForceAliCreditPay() {
        return forceAliCreditPay;
    }

    public void setForceAliCreditPay(boolean forceAliCreditPay) {
        this.forceAliCreditPay = forceAliCreditPay;
    }
}
