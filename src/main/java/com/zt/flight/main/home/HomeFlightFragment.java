package com.zt.flight.main.home;

/**
 * The flight tab under the name the newest main screen uses: the flight search page of
 * {@link com.zt.flight.fragment.HomeFlightFragment}.
 */
public class HomeFlightFragment extends com.zt.flight.fragment.HomeFlightFragment {
}
