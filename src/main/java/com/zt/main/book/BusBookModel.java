package com.zt.main.book;

import com.zt.base.model.tranfer.TrafficModel;

/** The bus of a leg: its runs and prices are chosen on the bus list. */
public class BusBookModel extends BookModel {

    public BusBookModel(TrafficModel trafficModel) {
        super(trafficModel);
    }

    @Override
    public int getType() {
        return TYPE_BUS;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public double getPrice() {
        return 0;
    }
}
