/*
 * Sorts by adult fare with Double.compare, swapping the operands when descending. Ties fall back
 * to the departure text, which stays earliest first in both directions.
 */
package com.zt.flight.comparator;

import com.zt.base.model.flight.FlightModel;

import java.util.Comparator;

/** Flights by adult fare, cheapest first unless descending; equal fares by departure time. */
public class FlightPriceComparator implements Comparator<FlightModel> {

    private boolean asc = true;

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setAscending(boolean ascending) {
        setAsc(ascending);
    }

    @Override
    public int compare(FlightModel a, FlightModel b) {
        int byPrice = asc ? Double.compare(a.getAdultPrice(), b.getAdultPrice())
                : Double.compare(b.getAdultPrice(), a.getAdultPrice());
        if (byPrice != 0) {
            return byPrice;
        }
        // Example: two fares of 520 leave byPrice at 0, so "08:15" sorts before "10:40". A missing
        // time counts as "" and comes first.
        String first = a.getDepartTime() == null ? "" : a.getDepartTime();
        return first.compareTo(b.getDepartTime() == null ? "" : b.getDepartTime());
    }
}
