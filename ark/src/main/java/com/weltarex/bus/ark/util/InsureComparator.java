package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.model.Insurance;

import java.util.Comparator;

/** Orders the services an order offers by what they cost a ticket (price and extra price), cheapest first. */
public class InsureComparator implements Comparator<Insurance> {
    @Override
    public int compare(Insurance a, Insurance b) {
        return Double.compare(a.getPrice() + a.getExtraPrice(), b.getPrice() + b.getExtraPrice());
    }
}
