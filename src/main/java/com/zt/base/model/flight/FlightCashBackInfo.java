package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The cash back of a flight order.
 */
public class FlightCashBackInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
