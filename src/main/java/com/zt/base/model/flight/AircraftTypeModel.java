package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The aircraft type of a flight.
 */
public class AircraftTypeModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
