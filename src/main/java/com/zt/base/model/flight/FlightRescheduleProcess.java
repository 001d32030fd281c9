package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The progress bar of a flight refund or change.
 */
public class FlightRescheduleProcess implements Serializable {

    private static final long serialVersionUID = 1L;
}
