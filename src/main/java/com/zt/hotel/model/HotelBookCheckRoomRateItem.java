/*
 * Three separate values with no logic. effectDate stays a yyyy-MM-dd string, so callers parse it
 * or compare it as text.
 */
package com.zt.hotel.model;

import java.io.Serializable;

/**
 * The price of one room for one night of the stay (date yyyy-MM-dd), with its breakfast.
 */
public class HotelBookCheckRoomRateItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String effectDate;
    /**
     * A double, so adding nights can leave binary rounding error; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amountAfterTax;
    /**
     * Kept as a String whose wording is passed through unchecked.
     */
    private String breakfast;

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    public double getAmountAfterTax() {
        return amountAfterTax;
    }

    public void setAmountAfterTax(double amountAfterTax) {
        this.amountAfterTax = amountAfterTax;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }
}
