package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The message shown at the top of a flight order.
 */
public class FlightOrderDetailMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
