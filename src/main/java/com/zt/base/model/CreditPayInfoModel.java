/*
 * Holds one credit payment method as offered to the user: its code and name, the texts and link
 * that describe it, and three state flags. There are only getters and setters.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A credit (pay first, charge later) payment method and its state for the user.
 */
public class CreditPayInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The code of the credit payment type. payTypeName is the name shown for it.
     */
    private String payType;
    private String payTypeName;
    private String payTitle;
    private String payDescribe;
    /**
     * The address of the page that describes this payment method.
     */
    private String payDescribeUrl;
    private String titleTag;
    /**
     * Three separate flags as received: open, checked and the default mark. All of them start
     * false.
     */
    private boolean open;
    private boolean checked;
    /**
     * The accessors are isDefault and setIsDefault, which do not match the field name exactly.
     */
    private boolean isDefault;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getPayDescribe() {
        return payDescribe;
    }

    public void setPayDescribe(String payDescribe) {
        this.payDescribe = payDescribe;
    }

    public String getPayDescribeUrl() {
        return payDescribeUrl;
    }

    public void setPayDescribeUrl(String payDescribeUrl) {
        this.payDescribeUrl = payDescribeUrl;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
