package com.zt.flight.adapter.listener;

/** Taps on the rows of the flight list, by row position. */
public interface OnFlightItemClickListener {

    void onFlightClick(int position);

    /** A vendor's price under the opened flight at position; cabinIndex is the vendor's place. */
    void onVendorClick(int position, int cabinIndex);

    void onNearbyRouteClick(int position);

    void onPriceTrendClick(int position);
}
