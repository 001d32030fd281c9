package com.zt.flight.comparator;

import com.zt.base.model.flight.CabinDetailModel;

import java.util.Comparator;

/** The flights of an order in trip order: outward before return. */
public class CabinDetailComparator implements Comparator<CabinDetailModel> {

    @Override
    public int compare(CabinDetailModel a, CabinDetailModel b) {
        return Integer.compare(a.getRouteIndex(), b.getRouteIndex());
    }
}
