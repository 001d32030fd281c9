package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The refund of a flight ticket-grab order.
 */
public class FlightGrabOrderRefundInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
