/*
 * Holds the settings for the direct pay screen: a top message with its link, two flags and the
 * list of credit payment methods offered.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Settings of the direct pay screen.
 */
public class DirectParmsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topMessageTitle;
    private String topMessageUrl;
    /**
     * Whether Alipay credit pay is forced. It is false by default.
     */
    private boolean forceAliCreditPay;
    /**
     * The login flag as received. The accessors are isLogin and setIsLogin.
     */
    private boolean isLogin;
    /**
     * The credit payment methods offered. The list is null until it is set.
     */
    private List<CreditPayInfoModel> creditPayInfos;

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

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public List<CreditPayInfoModel> getCreditPayInfos() {
        return creditPayInfos;
    }

    public void setCreditPayInfos(List<CreditPayInfoModel> creditPayInfos) {
        this.creditPayInfos = creditPayInfos;
    }
}
