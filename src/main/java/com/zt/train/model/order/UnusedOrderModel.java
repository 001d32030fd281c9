package com.zt.train.model.order;

import java.io.Serializable;

/** The reply of the order centre's unused-orders call. */
public class UnusedOrderModel implements Serializable {
    /** The orders still to travel (the reply names the member so). */
    public WaitTravelOrdersData getWaitTravelOrdersData;
}
