package com.zt.flight.core.mvp.contract;

import com.zt.flight.inland.model.Flight;
import com.zt.flight.inland.model.FlightQuery;

import java.util.List;

/** One list of the round-trip page (the outward flights, or the return pairs) and its presenter. */
public interface FlightRoundListContract {

    interface FlightRoundListView {
        void setPresenter(FlightRoundListPresenter presenter);

        void showSkeletonView();

        void showLoadDataEmpty();

        void showLoadDataError();

        /** The flights shown, with the one chosen (null before a choice). */
        void showLoadDataSuccess(List<Flight> data, Flight selectedFlight);

        void showToastMessage(String msg);

        void showViewPageUsers(String users);
    }

    interface FlightRoundListPresenter {
        /** Loads the list of the query: the return pairs when it holds an outward flight. */
        void loadFlights(FlightQuery query);

        void reloadData();

        void clearData();

        /** The flights shown, after the filter. */
        void updateFlights(List<Flight> flights);

        /** All flights loaded. */
        List<Flight> getFlightList();

        void selectFlight(Flight flight);

        /** Orders the flights shown by price (miniApr) or departure time, ascending or not. */
        void sort(boolean asc, boolean miniApr);

        void onCouponChecked();

        void detach();
    }
}
