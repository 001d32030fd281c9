/*
 * Holds the data for submitting a bus ticket order: route and stations, date and time, contact
 * details, passenger identity strings, service package, coupon, insurance, invoice and child
 * count. It has only getters and setters, with no validation or derived values, so each field
 * keeps whatever the caller last set; unset strings and objects are null and unset ints are 0.
 * Implementing Serializable lets the whole object, including the nested invoice, travel through
 * Java serialization, for example in an Intent extra.
 */
package com.weltarex.bus.model;

import java.io.Serializable;

public class BusSubmitOrderModel implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String fromCityName;
    private String toCityName;
    private String fromStationName;
    private String toStationName;
    private String ticketDate;
    private String ticketTime;
    private String busNumber;
    private String contactName;
    private String contactMobile;
    private String contactPaperType;
    private String contactPaperNum;
    private String utmSource;
    private String ticketType;
    /**
     * Each entry is one passenger's identity string; the array and identityInfoCount are set by
     * separate setters, and nothing here keeps the count equal to the array length.
     */
    private String[] identityInfo;
    private int identityInfoCount;
    /**
     * An int flag that stays 0 unless a caller sets it.
     */
    private int acceptFromDateFloating;
    private String clientInfo;
    private String clientType;
    private String hashkey;
    private String busType;
    private String toTime;
    private int toDays;
    /**
     * This field and the two below start with a capital letter; their setters take lower-case
     * parameters, so the assignments need no this prefix to avoid shadowing.
     */
    private String SelectServicePackage;
    private String DispatchTicketInfo;
    private String SourceId;
    private String productPackageId;
    /**
     * Like acceptFromDateFloating, an int that defaults to 0 when never set.
     */
    private int acceptFreeInsurance;
    private String couponCode;
    /**
     * Java serialization of this model succeeds only if BusInvoiceModel is itself Serializable or
     * this field is null.
     */
    private BusInvoiceModel invoiceInfo;
    private int takeChildCnt; //儿童数量
    private String couponId;
    private String symbol;

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public String getToStationName() {
        return toStationName;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public String getTicketDate() {
        return ticketDate;
    }

    public void setTicketDate(String ticketDate) {
        this.ticketDate = ticketDate;
    }

    public String getTicketTime() {
        return ticketTime;
    }

    public void setTicketTime(String ticketTime) {
        this.ticketTime = ticketTime;
    }

    public String getBusNumber() {
        return busNumber;
    }

    public void setBusNumber(String busNumber) {
        this.busNumber = busNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactPaperType() {
        return contactPaperType;
    }

    public void setContactPaperType(String contactPaperType) {
        this.contactPaperType = contactPaperType;
    }

    public String getContactPaperNum() {
        return contactPaperNum;
    }

    public void setContactPaperNum(String contactPaperNum) {
        this.contactPaperNum = contactPaperNum;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public int getIdentityInfoCount() {
        return identityInfoCount;
    }

    public void setIdentityInfoCount(int identityInfoCount) {
        this.identityInfoCount = identityInfoCount;
    }

    /**
     * Returns the stored array itself, so a caller that changes an element changes this model too.
     */
    public String[] getIdentityInfo() {
        return identityInfo;
    }

    /**
     * Stores the caller's array reference as given; later changes the caller makes to that array
     * show up in this model.
     */
    public void setIdentityInfo(String[] identityInfo) {
        this.identityInfo = identityInfo;
    }

    public int getAcceptFromDateFloating() {
        return acceptFromDateFloating;
    }

    public void setAcceptFromDateFloating(int acceptFromDateFloating) {
        this.acceptFromDateFloating = acceptFromDateFloating;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getHashkey() {
        return hashkey;
    }

    public void setHashkey(String hashkey) {
        this.hashkey = hashkey;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public int getToDays() {
        return toDays;
    }

    public void setToDays(int toDays) {
        this.toDays = toDays;
    }

    public String getSelectServicePackage() {
        return SelectServicePackage;
    }

    public void setSelectServicePackage(String selectServicePackage) {
        SelectServicePackage = selectServicePackage;
    }

    public String getDispatchTicketInfo() {
        return DispatchTicketInfo;
    }

    public void setDispatchTicketInfo(String dispatchTicketInfo) {
        DispatchTicketInfo = dispatchTicketInfo;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getProductPackageId() {
        return productPackageId;
    }

    public void setProductPackageId(String productPackageId) {
        this.productPackageId = productPackageId;
    }

    public int getAcceptFreeInsurance() {
        return acceptFreeInsurance;
    }

    public void setAcceptFreeInsurance(int acceptFreeInsurance) {
        this.acceptFreeInsurance = acceptFreeInsurance;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public BusInvoiceModel getInvoiceInfo() {
        return invoiceInfo;
    }

    /**
     * Keeps a reference to the invoice object, not a copy, so edits made to it after this call are
     * seen here.
     */
    public void setInvoiceInfo(BusInvoiceModel invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public int getTakeChildCnt() {
        return takeChildCnt;
    }

    public void setTakeChildCnt(int takeChildCnt) {
        this.takeChildCnt = takeChildCnt;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
