/*
 * Compares two orders by one of two text keys chosen once at construction: booking time with the
 * operands swapped so later times come first, or the first segment's departure in natural order. A
 * missing time, or an order without segments, counts as empty text.
 */
package com.zt.flight.comparator;

import com.zt.flight.model.FlightOrderListModel;
import com.zt.flight.model.FlightSegmentModel;

import java.util.Comparator;
import java.util.List;

/** Orders by booking time, latest first; or by departure of their first flight, earliest first. */
public class FlightOrderComparator implements Comparator<FlightOrderListModel> {

    private final boolean sortByOrderTime;

    public FlightOrderComparator(boolean sortByOrderTime) {
        this.sortByOrderTime = sortByOrderTime;
    }

    @Override
    public int compare(FlightOrderListModel a, FlightOrderListModel b) {
        if (sortByOrderTime) {
            // Plain text order, so an order whose time is null, and so reads as "", sorts after
            // every order that has a time.
            return text(b.getOrderTime()).compareTo(text(a.getOrderTime()));
        }
        return departure(a).compareTo(departure(b));
    }

    private static String departure(FlightOrderListModel order) {
        List<FlightSegmentModel> segments = order.getFlightSegments();
        return segments == null || segments.isEmpty() ? "" : text(segments.get(0).getDepartDateTime());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
