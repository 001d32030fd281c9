/*
 * Pairs a leg with the chosen train seat and reads the name and price from that seat. getName and
 * getPrice use seat without a check, so it must not be null.
 */
package com.zt.main.book;

import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.train6.Seat;

/** A seat of the train of a leg. */
public class TrainBookModel extends BookModel {
    public final Seat seat;

    public TrainBookModel(TrafficModel trafficModel, Seat seat) {
        super(trafficModel);
        this.seat = seat;
    }

    @Override
    public int getType() {
        return TYPE_TRAIN;
    }

    @Override
    public String getName() {
        return seat.getName();
    }

    @Override
    public double getPrice() {
        return seat.getPrice();
    }
}
