/*
 * Serializable bean for one insurance offered with an order: id, name, description, price, link,
 * tag and a checked flag. All are stored exactly as set.
 */
package com.zt.base.model.train6;

import java.io.Serializable;

/**
 * An insurance offered with an order; checkFlag marks it chosen at first.
 */
public class SaleInsuranceMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String insuranceId;
    private String insuranceName;
    private String insuranceDesc;
    /**
     * The price is a string, so it must be parsed before any sum. Its format is not checked here.
     */
    private String insurancePrice;
    /**
     * Stored as text and not validated as a link.
     */
    private String insuranceUrl;
    /**
     * Free text, with no fixed set of values in this class.
     */
    private String tag;
    /**
     * A primitive boolean, so an offer whose flag was never set starts unchecked.
     */
    private boolean checkFlag;

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(String insuranceId) {
        this.insuranceId = insuranceId;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getInsuranceDesc() {
        return insuranceDesc;
    }

    public void setInsuranceDesc(String insuranceDesc) {
        this.insuranceDesc = insuranceDesc;
    }

    public String getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(String insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public void setInsuranceUrl(String insuranceUrl) {
        this.insuranceUrl = insuranceUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }
}
