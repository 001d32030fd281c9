package com.zt.train.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A longer route that a grab task may also buy to get a ticket (buy from fromStation to
 * toStation, ride the asked part), with what it costs more.
 */
public class CrossStationGrabInfo implements Serializable {
    private String fromStation;
    private String toStation;
    private double extraPrice;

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

    public double getExtraPrice() {
        return extraPrice;
    }

    public void setExtraPrice(double extraPrice) {
        this.extraPrice = extraPrice;
    }

    /** The same route. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CrossStationGrabInfo)) {
            return false;
        }
        CrossStationGrabInfo other = (CrossStationGrabInfo) o;
        return Objects.equals(fromStation, other.fromStation) && Objects.equals(toStation, other.toStation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromStation, toStation);
    }
}
