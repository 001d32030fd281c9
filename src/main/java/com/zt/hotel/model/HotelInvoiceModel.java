/*
 * Gathers the invoice details entered for a hotel order: the title and taxpayer number, the
 * contact mobile and name, and where the invoice is sent. The destination is held both as a zone
 * string and as an AreaModel from the base citypicker package. Values are only stored and
 * returned, and no setter checks one field against another. It is Serializable, so the whole
 * invoice can be passed between components.
 */
package com.zt.hotel.model;

import com.zt.base.widget.citypicker.AreaModel;
import java.io.Serializable;

/**
 * An invoice asked for with a hotel order: its title and taxpayer number (invoiceType is the
 * checked radio of person or company), where it is sent and to whom; state tells how far it got.
 */
public class HotelInvoiceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int with no named values in this class; it reads 0 before any setter runs.
     */
    private int invoiceType;
    private String title;
    private String taxpayerNumber;
    private String mobile;
    private String contactName;
    /**
     * zone and areaModel are set separately, and nothing keeps them in step.
     */
    private String zone;
    private String address;
    private AreaModel areaModel;
    private boolean showHotelName;
    /**
     * Free text; this class gives it no fixed set of values.
     */
    private String state;

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaxpayerNumber() {
        return taxpayerNumber;
    }

    public void setTaxpayerNumber(String taxpayerNumber) {
        this.taxpayerNumber = taxpayerNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AreaModel getAreaModel() {
        return areaModel;
    }

    public void setAreaModel(AreaModel areaModel) {
        this.areaModel = areaModel;
    }

    public boolean isShowHotelName() {
        return showHotelName;
    }

    public void setShowHotelName(boolean showHotelName) {
        this.showHotelName = showHotelName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
