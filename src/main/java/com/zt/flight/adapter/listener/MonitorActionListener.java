package com.zt.flight.adapter.listener;

/**
 * A tap on a monitor card: data is the card's FlightMonitor, or another object for the card that
 * leads to all monitors.
 */
public interface MonitorActionListener {
    void onAction(Object data);
}
