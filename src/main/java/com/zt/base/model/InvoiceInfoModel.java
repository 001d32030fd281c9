/*
 * Holds the invoice request of an order: whether one is needed, its kind, the buyer's details and
 * the invoice price. The class only stores values.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * The invoice the user asks for with an order. style tells the kind of invoice.
 */
public class InvoiceInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * False by default, meaning no invoice is requested. The accessors are getIsNeedInvoice and
     * setIsNeedInvoice.
     */
    private boolean isNeedInvoice;
    /**
     * The kind of invoice, given as a number. It is 0 until it is set.
     */
    private int style;
    /**
     * The invoice header, with the identification number below it.
     */
    private String invoiceHeader;
    private String identificationNumber;
    /**
     * The address, phone and bank fields below are held as text and are null until filled in.
     */
    private String address;
    private String phone;
    private String bankAccount;
    private String accountNumber;
    private String email;
    /**
     * The invoice price is a double and is 0 when it is not set.
     */
    private double invoicePrice;

    public boolean getIsNeedInvoice() {
        return isNeedInvoice;
    }

    public void setIsNeedInvoice(boolean isNeedInvoice) {
        this.isNeedInvoice = isNeedInvoice;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getInvoicePrice() {
        return invoicePrice;
    }

    public void setInvoicePrice(double invoicePrice) {
        this.invoicePrice = invoicePrice;
    }
}
