package com.zt.flight.inland.model;

import java.io.Serializable;

/** A flight of a segment of an inland flight's detail (FlightDetail.Segment.flights). */
public class FlightOverview implements Serializable {

    private static final long serialVersionUID = 1L;
}
