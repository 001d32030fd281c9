/*
 * Request bean carrying a version, a trip type and two optional payloads, one for a single trip
 * and one for a round trip. Nothing here enforces that only the payload matching tripType is set;
 * both can be present, or both can be null.
 */
package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A request for vendor prices; tripType 0 is one way, 1 a round trip.
 */
public class FlightRadarQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private int version;
    /**
     * An unset tripType reads as 0, which is the one-way case, and no other value is rejected
     * here.
     */
    private int tripType;
    private FlightRadarSingleQuery singleFlightData;
    private FlightRadarRoundQuery roundFlightData;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public FlightRadarSingleQuery getSingleFlightData() {
        return singleFlightData;
    }

    public void setSingleFlightData(FlightRadarSingleQuery singleFlightData) {
        this.singleFlightData = singleFlightData;
    }

    public FlightRadarRoundQuery getRoundFlightData() {
        return roundFlightData;
    }

    public void setRoundFlightData(FlightRadarRoundQuery roundFlightData) {
        this.roundFlightData = roundFlightData;
    }
}
