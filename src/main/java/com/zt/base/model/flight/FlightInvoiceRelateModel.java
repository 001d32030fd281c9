/*
 * Groups invoice settings with delivery details for one order in a serializable bean. The invoice
 * fields and the delivery fields sit side by side with no rule linking them, and each accessor
 * simply stores or returns its own field.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The invoice and its delivery offered with a flight order.
 */
public class FlightInvoiceRelateModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An integer code with no range check here; it defaults to 0.
     */
    private int invoiceType;
    private String invoiceRemark;
    private String defaultInvoiceTitle;
    /**
     * Defaults to false, so an instance where this is never set reads as not alterable.
     */
    private boolean invoiceAlterable;
    /**
     * The delivery type is a free string, unlike the int invoiceType, so it must be compared as a
     * string.
     */
    private String deliveryType;
    private String deliveryText;
    /**
     * Held as a double, so sums of prices can carry binary rounding error; round before showing or
     * comparing amounts.
     */
    private double deliveryPrice;

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceRemark() {
        return invoiceRemark;
    }

    public void setInvoiceRemark(String invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }

    public String getDefaultInvoiceTitle() {
        return defaultInvoiceTitle;
    }

    public void setDefaultInvoiceTitle(String defaultInvoiceTitle) {
        this.defaultInvoiceTitle = defaultInvoiceTitle;
    }

    public boolean isInvoiceAlterable() {
        return invoiceAlterable;
    }

    public void setInvoiceAlterable(boolean invoiceAlterable) {
        this.invoiceAlterable = invoiceAlterable;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryText() {
        return deliveryText;
    }

    public void setDeliveryText(String deliveryText) {
        this.deliveryText = deliveryText;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }
}
