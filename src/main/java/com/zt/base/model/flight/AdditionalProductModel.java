/*
 * Describes one optional product for a flight order, as a serializable bean holding code, name,
 * type, price, count, a description link and a selected flag. No totals are computed here.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A product sold with a flight order (insurance, a meal...); productType "P" is per passenger.
 */
public class AdditionalProductModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Free text; nothing here enforces uniqueness.
     */
    private String productCode;
    private String productName;
    /**
     * Stored as given; no values are checked or mapped.
     */
    private String productType;
    /**
     * A double, so sums over several products can carry binary rounding error.
     */
    private double price;
    /**
     * 0 until set; nothing here links it to the passenger count.
     */
    private int count;
    private String descriptionUrl;
    /**
     * False until set; toggling it changes no other field here.
     */
    private boolean selected;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
