/*
 * One vendor's quote for a flight, holding a code, a name, an integer type, a price, an integer
 * tag with its description, and an optional special price. Fields are stored and returned as
 * given.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The price a vendor asks for a flight.
 */
public class FlightRadarVendorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vendorCode;
    private String vendorName;
    private int vendorType;
    private double price;
    /**
     * tagAttr and tagDesc are separate fields; nothing keeps the text in step with the code.
     */
    private int tagAttr;
    private String tagDesc;
    /**
     * Null until it is set, so callers reading getSpecialPriceInfo need a null check before using
     * it.
     */
    private FlightRadarSpecialPriceInfo specialPriceInfo;

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public int getVendorType() {
        return vendorType;
    }

    public void setVendorType(int vendorType) {
        this.vendorType = vendorType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTagAttr() {
        return tagAttr;
    }

    public void setTagAttr(int tagAttr) {
        this.tagAttr = tagAttr;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public FlightRadarSpecialPriceInfo getSpecialPriceInfo() {
        return specialPriceInfo;
    }

    public void setSpecialPriceInfo(FlightRadarSpecialPriceInfo specialPriceInfo) {
        this.specialPriceInfo = specialPriceInfo;
    }
}
