/*
 * Sorts buses by departure time compared as text, which keeps clock order when times are
 * zero-padded HH:mm; setAscending(false) reverses it.
 */
package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.bus.model.BusModel;

import java.util.Comparator;

/** Orders buses by departure time (HH:mm), earliest first when ascending. */
public class TimeComparator2 implements Comparator<BusModel> {
    private boolean ascending = true;

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(BusModel a, BusModel b) {
        // In text order "08:05" comes before "10:30" because '0' < '1'; a null time compares as
        // the text "null".
        int order = String.valueOf(a.getFromTime()).compareTo(String.valueOf(b.getFromTime()));
        return ascending ? order : -order;
    }
}
