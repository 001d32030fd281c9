/*
 * Holds the lowest flight price for one day, with the day both as text and as a Calendar, and two
 * display flags. The price comes as a String and can be read as a number through getPriceToDouble.
 */
package com.zt.base.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The lowest flight price of a day.
 */
public class LowestPriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String flightDate;
    /**
     * The price is kept as text, so it may be null, empty or not a number at all.
     */
    private String price;
    /**
     * The same day as flightDate, held as a Calendar. The two are set separately.
     */
    private Calendar date;
    private boolean lowest;
    private boolean selected;

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public boolean isLowest() {
        return lowest;
    }

    public void setLowest(boolean lowest) {
        this.lowest = lowest;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The price as a number, 0 when there is none. */
    public double getPriceToDouble() {
        try {
            // Null and empty become 0. Otherwise Double.parseDouble reads the text and ignores
            // spaces around it, so "980" and " 980 " both give 980.0.
            return price == null || price.length() == 0 ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "--", gives 0. A result of 0 therefore looks the
            // same as a real price of zero.
            return 0;
        }
    }
}
