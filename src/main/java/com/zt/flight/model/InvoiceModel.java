/*
 * Carries the three values of an invoice through getters and setters, with no validation.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** An invoice: its type (1 personal, 2 company), title and tax number. */
public class InvoiceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set, which is neither 1 nor 2, so an unset invoice type can be told apart from a
     * chosen one.
     */
    private int invoiceType;
    private String invoiceTitle;
    private String taxNumber;

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }
}
