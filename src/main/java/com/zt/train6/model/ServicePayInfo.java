/*
 * Describes one payment option of a grab task's service as a fastjson bean: titles and
 * descriptions, a type code and tip, whether it is chosen or needs payment, and its
 * ServiceSpeedInfo packages. ServicePayResponse holds a list of these as payOptions.
 */
package com.zt.train6.model;

import java.io.Serializable;
import java.util.List;

/**
 * A way to pay for a grab task's service: its texts, its speed packages and whether it is chosen
 * or needs a payment.
 */
public class ServicePayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String payTitle;
    private String titleTag;
    private String payDescribe;
    private String payProductDescribe;
    private int payTypeCode;
    private String tips;
    private boolean needPay;
    /**
     * Bean binding takes property names from the accessors, isChecked() and setIsChecked(), not
     * from this field's name. Renaming either accessor therefore changes the key under which the
     * value is bound.
     */
    private boolean isChecked;
    /**
     * Null until set; unlike T6OrderProgressModel's progressList, this field gets no empty-list
     * default.
     */
    private List<ServiceSpeedInfo> saleProductInfos;

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    public String getPayDescribe() {
        return payDescribe;
    }

    public void setPayDescribe(String payDescribe) {
        this.payDescribe = payDescribe;
    }

    public String getPayProductDescribe() {
        return payProductDescribe;
    }

    public void setPayProductDescribe(String payProductDescribe) {
        this.payProductDescribe = payProductDescribe;
    }

    public int getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(int payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public List<ServiceSpeedInfo> getSaleProductInfos() {
        return saleProductInfos;
    }

    public void setSaleProductInfos(List<ServiceSpeedInfo> saleProductInfos) {
        this.saleProductInfos = saleProductInfos;
    }
}
