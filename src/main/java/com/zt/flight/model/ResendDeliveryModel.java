/*
 * Groups an order number with a delivery block and an invoice block for one resend. The setters
 * store the blocks as given, not copies, so later changes made to those objects show through this
 * model.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** A new delivery of an order's itinerary or invoice. */
public class ResendDeliveryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNumber;
    private SubDeliveryModel deliveryInfo;
    /**
     * Either block may stay null; nothing here requires both to be set.
     */
    private SubInvoiceModel invoiceInfo;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public SubDeliveryModel getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(SubDeliveryModel deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public SubInvoiceModel getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(SubInvoiceModel invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }
}
