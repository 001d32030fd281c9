/*
 * Carries an invoice title, a tax number and a phone, together with a receiver and an address
 * split into parts, as plain fields with getters and setters and no validation.
 */
package com.zt.flight.model;

import java.io.Serializable;

/** The invoice of a rebook fee and where it is mailed. */
public class RebookSubInvoice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int code, 0 until set; InvoiceModel keeps a similar int as invoiceType, and the two are
     * separate fields that nothing here links.
     */
    private int invoiceTitleType;
    private String telephone;
    private String invoiceTitle;
    /**
     * taxNo holds the tax number that InvoiceModel names taxNumber; any copying between the two is
     * done by the caller.
     */
    private String taxNo;
    private String receiver;
    /**
     * The address parts mirror those of RebookSubDelivery but are separate fields, so an invoice
     * can be mailed to a different place than the receipt.
     */
    private String province;
    private String city;
    private String distrinct;
    private String invoiceAddress;

    public int getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public void setInvoiceTitleType(int invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrinct() {
        return distrinct;
    }

    public void setDistrinct(String distrinct) {
        this.distrinct = distrinct;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }
}
