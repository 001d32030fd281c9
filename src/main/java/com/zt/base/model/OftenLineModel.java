/*
 * Serializable bean holding a route's departure and arrival station strings, each set and read
 * separately through its accessors with no validation; an unset station reads null.
 */
package com.zt.base.model;

import java.io.Serializable;

/**
 * A route searched before.
 */
public class OftenLineModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fromStation;
    private String toStation;

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }
}
