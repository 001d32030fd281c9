/*
 * Bundles the pay choices for a grab task into one serializable response: each field is stored and
 * returned unchanged through its setter and getter, and getSignedCreditPay walks creditPays to
 * find the first signed way.
 */
package com.zt.train.model;

import com.zt.train6.model.ServiceSpeedInfo;

import java.io.Serializable;
import java.util.List;

/**
 * How a grab task can be paid: the pay items, the user's credit pay ways (needCreditPay: none is
 * signed yet, with the guide to open one), the speed-up charges, and the texts the screens show.
 */
public class MergeRobPayResponse implements Serializable {
    /**
     * Each item's type separates credit, free and pay-now choices through its isCredit and isFree
     * checks.
     */
    private List<MergeRobPayItem> payItems;
    private List<MergeRobCreditPay> creditPays;
    private List<ServiceSpeedInfo> serviceSpeeds;
    /**
     * Set on its own; nothing in this class keeps it in step with the signed flags in creditPays.
     */
    private boolean needCreditPay;
    private CreditPayGuide creditPayGuide;
    private String creditText;
    private String submitText;
    private String chargeDesc;

    public List<MergeRobPayItem> getPayItems() {
        return payItems;
    }

    public void setPayItems(List<MergeRobPayItem> payItems) {
        this.payItems = payItems;
    }

    public List<MergeRobCreditPay> getCreditPays() {
        return creditPays;
    }

    public void setCreditPays(List<MergeRobCreditPay> creditPays) {
        this.creditPays = creditPays;
    }

    public List<ServiceSpeedInfo> getServiceSpeeds() {
        return serviceSpeeds;
    }

    public void setServiceSpeeds(List<ServiceSpeedInfo> serviceSpeeds) {
        this.serviceSpeeds = serviceSpeeds;
    }

    public boolean isNeedCreditPay() {
        return needCreditPay;
    }

    public void setNeedCreditPay(boolean needCreditPay) {
        this.needCreditPay = needCreditPay;
    }

    public CreditPayGuide getCreditPayGuide() {
        return creditPayGuide;
    }

    public void setCreditPayGuide(CreditPayGuide creditPayGuide) {
        this.creditPayGuide = creditPayGuide;
    }

    public String getCreditText() {
        return creditText;
    }

    public void setCreditText(String creditText) {
        this.creditText = creditText;
    }

    public String getSubmitText() {
        return submitText;
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }

    public String getChargeDesc() {
        return chargeDesc;
    }

    public void setChargeDesc(String chargeDesc) {
        this.chargeDesc = chargeDesc;
    }

    /** The first credit pay way the user has signed, or null. */
    public MergeRobCreditPay getSignedCreditPay() {
        // A null list is treated like an empty one, so the result is null instead of an exception.
        if (creditPays != null) {
            for (MergeRobCreditPay creditPay : creditPays) {
                // List order decides: with alipay unsigned then weixin signed, weixin is returned;
                // with both signed, alipay wins.
                if (creditPay.isSigned()) {
                    return creditPay;
                }
            }
        }
        // Reached when the list is null, empty or holds no signed way.
        return null;
    }
}
