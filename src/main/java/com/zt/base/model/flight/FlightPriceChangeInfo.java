package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A price change of a flight found before booking.
 */
public class FlightPriceChangeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
