package com.zt.flight.mvp.contract;

import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightRecommendRoute;

import java.util.Calendar;

/**
 * The flight tab of the home page: its recommended routes and its way into the price monitors.
 */
public interface HomeFlightContract {

    interface HomeFlightView {
        void showRecommendRoute(FlightRecommendRoute route);

        void showMonitorDetail(FlightMonitor monitor);

        void showMonitorList();
    }

    interface HomeFlightPresenter {
        /** Loads the routes recommended around the city from the day on. */
        void loadRecommendRoute(String cityCode, String departDate);

        /** Shows the monitor of the route and day when there is one, else the monitor list. */
        void checkFlightMonitor(FlightAirportModel fromAirport, FlightAirportModel toAirport, Calendar departDate);
    }
}
