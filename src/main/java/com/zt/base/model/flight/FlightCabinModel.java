/*
 * Pairs a FlightModel with a CabinSimpleModel in one serializable holder, so both can be passed
 * around together. Each setter stores the reference it is given without checks, and Java
 * serialization of this holder also needs any referenced object to be serializable.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A flight with the cabin chosen on it.
 */
public class FlightCabinModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private FlightModel flightModel;
    private CabinSimpleModel cabinSimpleModel;

    public FlightModel getFlightModel() {
        return flightModel;
    }

    public void setFlightModel(FlightModel flightModel) {
        this.flightModel = flightModel;
    }

    public CabinSimpleModel getCabinSimpleModel() {
        return cabinSimpleModel;
    }

    public void setCabinSimpleModel(CabinSimpleModel cabinSimpleModel) {
        this.cabinSimpleModel = cabinSimpleModel;
    }
}
