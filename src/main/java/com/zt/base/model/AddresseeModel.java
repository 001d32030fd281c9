/*
 * Holds one of the user's delivery addresses with its contact details, plus a flag marking whether
 * it is selected. There are only getters and setters.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddresseeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The address's id. It is 0 until it is set.
     */
    private int addressid;
    private String name;
    private String mobile;
    private String address;
    /**
     * The zip code is kept as text, so a leading zero is not lost, as it would be if stored as a
     * number.
     */
    private String zipCode;
    /**
     * Whether this address is the chosen one in a list of addresses. It is false by default.
     */
    private boolean selected;

    public int getAddressid() {
        return addressid;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
