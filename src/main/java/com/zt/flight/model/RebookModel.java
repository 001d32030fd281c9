package com.zt.flight.model;

import java.io.Serializable;
import java.util.List;

/** What of an order may be rebooked: the trip type (2 round trip) and each leg's terms and passengers. */
public class RebookModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int tripType;
    private List<RebookCondition> orderRebookCondition;

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public List<RebookCondition> getOrderRebookCondition() {
        return orderRebookCondition;
    }

    public void setOrderRebookCondition(List<RebookCondition> orderRebookCondition) {
        this.orderRebookCondition = orderRebookCondition;
    }
}
