/*
 * Orders buses by their full fare read from text, cheapest first unless setAscending(false)
 * reverses it. A missing or unreadable fare counts as Double.MAX_VALUE, so that bus sorts last
 * ascending and first descending.
 */
package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.bus.model.BusModel;

import java.util.Comparator;

/** Orders buses by fare, cheapest first when ascending. */
public class PriceComparator implements Comparator<BusModel> {
    private boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(BusModel a, BusModel b) {
        int order = Double.compare(price(a), price(b));
        return ascending ? order : -order;
    }

    private static double price(BusModel bus) {
        try {
            return Double.parseDouble(bus.getFullPrice());
        } catch (NumberFormatException | NullPointerException e) {
            // Catches both a null fare and a fare that is not a number, so sorting never throws on
            // bad data.
            return Double.MAX_VALUE;
        }
    }
}
