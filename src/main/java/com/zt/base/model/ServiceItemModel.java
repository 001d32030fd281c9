/*
 * Serializable bean for one service package: an int id, two title strings, a price, an int action
 * code and a selected flag, all read and written through plain accessors.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A service package of an agent booking; packageActionCode tells what choosing it does.
 */
public class ServiceItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int packageID;
    private String packageTitle;
    private String packageRightTitle;
    /**
     * A boxed Double, so it may be null; unboxing it into a double without a check throws
     * NullPointerException.
     */
    private Double packagePrice;
    /**
     * Defaults to 0 when unset, the same as a code explicitly set to 0.
     */
    private int packageActionCode;
    /**
     * Defaults to false; nothing here keeps only one package selected.
     */
    private boolean selected;

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getPackageRightTitle() {
        return packageRightTitle;
    }

    public void setPackageRightTitle(String packageRightTitle) {
        this.packageRightTitle = packageRightTitle;
    }

    public Double getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(Double packagePrice) {
        this.packagePrice = packagePrice;
    }

    public int getPackageActionCode() {
        return packageActionCode;
    }

    public void setPackageActionCode(int packageActionCode) {
        this.packageActionCode = packageActionCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
