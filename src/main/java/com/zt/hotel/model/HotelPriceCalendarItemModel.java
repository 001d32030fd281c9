/*
 * Pairs a check-in day, kept as text, with its nightly price as plain fields.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * The price of a hotel's night for a check-in day (yyyy-MM-dd).
 */
public class HotelPriceCalendarItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String checkInDate;
    /**
     * A boxed Double, so it can hold null; unboxing it to a double without a null check throws
     * NullPointerException.
     */
    private Double price;

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
