/*
 * Compares departure times as text, swapping the operands when asc is false.
 */
package com.zt.flight.comparator;

import com.zt.base.model.flight.FlightModel;

import java.util.Comparator;

/** Flights by departure time, earliest first unless descending. */
public class FlightTimeComparator implements Comparator<FlightModel> {

    private boolean asc = true;

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public void setAscending(boolean ascending) {
        setAsc(ascending);
    }

    @Override
    public int compare(FlightModel a, FlightModel b) {
        // A missing time becomes "", which sorts first ascending and last descending. Text order
        // follows time order only for one fixed layout, for example "08:15" before "10:40".
        String first = a.getDepartTime() == null ? "" : a.getDepartTime();
        String second = b.getDepartTime() == null ? "" : b.getDepartTime();
        return asc ? first.compareTo(second) : second.compareTo(first);
    }
}
