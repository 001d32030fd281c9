package com.zt.flight.util;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.flight.FlightModel;

/** Keys naming one flight on one day, and the flight last opened from a list. */
public class FlightKeyUtil {

    static final String LAST_OPENED_KEY = "flight_last_opened";

    /** Flight number and departure time, e.g. "MU5101_2024-05-01 07:00:00". */
    public static String getFlightKey(FlightModel flight) {
        return flight.getFlightNumber() + "_" + flight.getDepartTime();
    }

    /** Remembers the flight opened from the list. */
    public static void record(FlightModel flight) {
        ZTSharePrefs.getInstance().putString(LAST_OPENED_KEY, getFlightKey(flight));
    }

    public static void cacheFlight(FlightModel flight) {
        record(flight);
    }
}
