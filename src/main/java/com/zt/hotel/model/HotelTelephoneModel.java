/*
 * A serializable bean for one hotel telephone entry: a title and a number, each stored as given.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * A telephone of a hotel: what it is for and its number.
 */
public class HotelTelephoneModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String phoneNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the same field as getPhoneNumber and has no setter of its own, so setPhoneNumber
     * changes what both getters return.
     */
    public String getTelephoneNo() {
        return phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
