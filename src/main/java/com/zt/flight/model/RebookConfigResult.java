/*
 * Collects the rebooking configuration: the delivery part (ReBookDeliveryRelativeInfo), the
 * invoice part (InvoiceRelateInfoType), a refund mode, a reimbursement type and a config id. Each
 * part is set and read as a whole, and the nested objects are null until set.
 */
package com.zt.flight.model;

import java.io.Serializable;

/**
 * 机票改签配置信息
 */
public class RebookConfigResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private ReBookDeliveryRelativeInfo deliveryRelateInfo;//物流信息

    public ReBookDeliveryRelativeInfo getDeliveryRelateInfo() {
        return deliveryRelateInfo;
    }
    public void setDeliveryRelateInfo(ReBookDeliveryRelativeInfo deliveryRelateInfo) {
        this.deliveryRelateInfo = deliveryRelateInfo;
    }
    private InvoiceRelateInfoType invoiceRelateInfo;//发票物流信息

    public InvoiceRelateInfoType getInvoiceRelateInfo() {
        return invoiceRelateInfo;
    }
    public void setInvoiceRelateInfo(InvoiceRelateInfoType invoiceRelateInfo) {
        this.invoiceRelateInfo = invoiceRelateInfo;
    }

    /**
     * An unset value is 0, which is neither mode in the comment, so code that branches on 1 and 2
     * must handle 0 separately.
     */
    private int rebookMode;//1原路返回  2客服补偿
    public int getRebookMode() {
        return rebookMode;
    }
    public void setRebookMode(int rebookMode) {
        this.rebookMode = rebookMode;
    }
    private int reimbursementType;//报销类型

    public int getReimbursementType() {
        return reimbursementType;
    }
    public void setReimbursementType(int reimbursementType) {
        this.reimbursementType = reimbursementType;
    }

    private String validConfigId;//有效配置ID

    public String getValidConfigId() {
        return validConfigId;
    }
    public void setValidConfigId(String validConfigId) {
        this.validConfigId = validConfigId;
    }
}
