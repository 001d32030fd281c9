package com.zt.flight.core.mvp.contract;

import com.zt.flight.inland.model.Flight;
import com.zt.flight.inland.model.FlightAnnouncement;
import com.zt.flight.inland.model.FlightQuery;
import com.zt.flight.inland.model.FlightSurpriseCoupon;

import java.util.List;

/** The round-trip page around its two lists: what the lists' presenters tell it. */
public interface FlightRoundListContract2 {

    interface FlightRoundListView {
        void showContentView();

        void showLoadDataEmpty();

        void showLoadDataError();

        void showLoginState();

        void showNetworkDialog();

        void showNotice(FlightAnnouncement.TipAndFloat tipAndFloat);

        void showEntrancePopup(FlightAnnouncement.EntrancePopup popup);

        void onSurpriseCoupon(FlightSurpriseCoupon data);

        /** A list has loaded: the page filters it and hands the result back to its presenter. */
        void onFilterDataLoaded(List<Flight> flightList, boolean fromCity);

        /** An outward flight is chosen: the return list loads its pairs. */
        void onFromFlightSelected(FlightQuery flightQuery, Flight flight);

        /** A return pair is chosen (null: none): its price is the trip's. */
        void updateBottomPrice(Flight flight);

        void hideBottomBar();

        void hideFilterBar();

        void showFilterBar();
    }
}
