package com.zt.base.callback;

/**
 * A result page told that the query of a linked trip changed: a new departure time, or the
 * stations swapped.
 */
public interface OnTrafficQueryChanged {

    void onTrafficQueryChanged(String orderTime);

    /** The trip's departure and arrival were swapped. */
    void onStationExchanged();
}
