package com.zt.flight.main.helper;

import com.zt.base.helper.SharedPreferencesHelper;

/** Keeps the last round trip searched: cities and days. */
public class FlightRouteRecorder {

    static final String KEY = "flight_last_round_route";

    public static void record(String departCity, String arriveCity, String departDate, String returnDate) {
        SharedPreferencesHelper.setString(KEY, departCity + "|" + arriveCity + "|" + departDate + "|" + returnDate);
    }
}
