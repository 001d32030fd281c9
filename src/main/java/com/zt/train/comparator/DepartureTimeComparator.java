package com.zt.train.comparator;

import com.zt.base.model.train6.Order;

import java.util.Comparator;

/** Orders train orders by departure ("yyyy-MM-dd HH:mm"), the soonest first. */
public class DepartureTimeComparator implements Comparator<Order> {

    @Override
    public int compare(Order a, Order b) {
        return String.valueOf(a.getDeparture_at()).compareTo(String.valueOf(b.getDeparture_at()));
    }
}
