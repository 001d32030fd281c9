package com.zt.flight.inland.singlelist.list;

import com.zt.flight.model.FlightPriceTrendResponse;

/** Told of a tap on the price-trend row of the flight list. */
public interface FlightPriceTrendListener {
    void onPriceTrendClick(FlightPriceTrendResponse trend);
}
