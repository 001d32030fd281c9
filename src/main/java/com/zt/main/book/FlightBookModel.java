/*
 * Pairs a leg with the chosen flight cabin and answers the booking type, name and price directly
 * from that cabin. getName and getPrice read the cabin without a check, so it must not be null.
 */
package com.zt.main.book;

import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.tranfer.TrafficModel;

/** A cabin of the flight of a leg. */
public class FlightBookModel extends BookModel {
    public final CabinSimpleModel cabin;

    public FlightBookModel(TrafficModel trafficModel, CabinSimpleModel cabin) {
        super(trafficModel);
        this.cabin = cabin;
    }

    @Override
    public int getType() {
        return TYPE_FLIGHT;
    }

    @Override
    public String getName() {
        return cabin.getCabinName();
    }

    @Override
    public double getPrice() {
        return cabin.getPrice();
    }
}
