package com.zt.union.model;

/** Where a recent trip stands, as the server's tripStatusCode gives it. */
public enum TripStatus {
    /** Two days or more before departure. */
    TRIP_STATE_MUCH_BEFORE_DEPART(1),
    /** The day before departure. */
    TRIP_STATE_NEAR_DEPART(2),
    /** Less than a day before departure. */
    TRIP_STATE_NEAR_DEPART_LESS_THAN_ONE_DAY(3),
    /** On the way. */
    TRIP_STATE_IN_TRIP(4);

    public final int statusCode;

    TripStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
