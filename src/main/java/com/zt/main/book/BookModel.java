package com.zt.main.book;

import com.zt.base.model.tranfer.TrafficModel;

/**
 * What the user chose to book on a leg of a transfer trip: a train seat, a flight cabin or a bus
 * (type TYPE_TRAIN, TYPE_FLIGHT, TYPE_BUS).
 */
public abstract class BookModel {
    public static final int TYPE_TRAIN = 1;
    public static final int TYPE_FLIGHT = 2;
    public static final int TYPE_BUS = 3;

    public final TrafficModel trafficModel;

    protected BookModel(TrafficModel trafficModel) {
        this.trafficModel = trafficModel;
    }

    public abstract int getType();

    /** The seat or cabin name; empty for a bus. */
    public abstract String getName();

    /** The price of one ticket; 0 when not known before booking. */
    public abstract double getPrice();

    public TrafficModel getTrafficModel() {
        return trafficModel;
    }
}
