/*
 * Groups the invoice hints used by RebookConfigResult: a remark about electronic invoice delivery,
 * the previous invoice and a default title.
 */
package com.zt.flight.model;

import java.io.Serializable;

public class InvoiceRelateInfoType implements Serializable {
    private static final long serialVersionUID = -3664117895223759227L;

    /**
     * Starts as an empty string rather than null, so it can be shown without a null check unless a
     * setter stores null.
     */
    private String invoiceRemark = "";//电子发票地址配送的提示文字
    public String getInvoiceRemark() {
        return invoiceRemark;
    }
    public void setInvoiceRemark(String invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }

    private InvoiceModel lastInvoiceInfo;//上次发票信息
    public InvoiceModel getLastInvoiceInfo() {
        return lastInvoiceInfo;
    }
    public void setLastInvoiceInfo(InvoiceModel lastInvoiceInfo) {
        this.lastInvoiceInfo = lastInvoiceInfo;
    }

    private String defaultInvoiceTitle;//默认发票抬头

    public String getDefaultInvoiceTitle() {
        return defaultInvoiceTitle;
    }

    public void setDefaultInvoiceTitle(String defaultInvoiceTitle) {
        this.defaultInvoiceTitle = defaultInvoiceTitle;
    }
}
