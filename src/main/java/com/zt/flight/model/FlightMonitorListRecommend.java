/*
 * Wraps one FlightMonitorRecommend as a row of the monitor list and derives the row's type, route
 * text and date text from it; each getter reads the wrapped object, so it must not be null.
 */
package com.zt.flight.model;

import com.zt.base.model.FlightMonitorRecommend;
import com.zt.flight.adapter.item.FlightGrabListItem;

/** The row of the monitor list that recommends a monitor of a route. */
public class FlightMonitorListRecommend extends FlightGrabListItem {

    private final FlightMonitorRecommend flightMonitor;

    public FlightMonitorListRecommend(FlightMonitorRecommend flightMonitor) {
        this.flightMonitor = flightMonitor;
    }

    public FlightMonitorRecommend getFlightMonitor() {
        return flightMonitor;
    }

    @Override
    public int getItemType() {
        // Every row of this class reports the same fixed type, -5.
        return -5;
    }

    @Override
    public String getRoute() {
        // City codes "A" and "B" give "A - B"; a null code shows as "null".
        return flightMonitor.getFromCityCode() + " - " + flightMonitor.getToCityCode();
    }

    @Override
    public String getDateRemark() {
        return flightMonitor.getDepartDate();
    }
}
