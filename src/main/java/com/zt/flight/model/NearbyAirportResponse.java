package com.zt.flight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes from or to nearby cities, cheapest first, and the list row before which they are shown.
 */
public class NearbyAirportResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FlightNearbyRoute> lowestPriceFlightRoutes = new ArrayList<>();
    private int showPlace;

    public List<FlightNearbyRoute> getLowestPriceFlightRoutes() {
        return lowestPriceFlightRoutes;
    }

    public void setLowestPriceFlightRoutes(List<FlightNearbyRoute> lowestPriceFlightRoutes) {
        this.lowestPriceFlightRoutes = lowestPriceFlightRoutes;
    }

    public int getShowPlace() {
        return showPlace;
    }

    public void setShowPlace(int showPlace) {
        this.showPlace = showPlace;
    }
}
