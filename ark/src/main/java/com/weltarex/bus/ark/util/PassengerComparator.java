package com.weltarex.bus.ark.util;

import com.weltarex.bus.ark.model.keep.PassengerModel;

import java.util.Comparator;

/** Puts child tickets after the others, so that an adult comes first; the order is kept otherwise. */
public class PassengerComparator implements Comparator<PassengerModel> {
    static final String CHILD = "儿童票";

    @Override
    public int compare(PassengerModel a, PassengerModel b) {
        return Boolean.compare(CHILD.equals(a.getPassengerType()), CHILD.equals(b.getPassengerType()));
    }
}
