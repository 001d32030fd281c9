/*
 * Wraps the list of FlightMonitor orders in a response. orders stays null if it was never set, so
 * check it before iterating.
 */
package com.zt.flight.model;

import com.zt.base.model.flight.FlightMonitor;

import java.io.Serializable;
import java.util.List;

public class FlightMonitorListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FlightMonitor> orders;

    public List<FlightMonitor> getOrders() {
        return orders;
    }

    public void setOrders(List<FlightMonitor> orders) {
        this.orders = orders;
    }
}
