package com.zt.flight.mvp.contract;

import android.app.Activity;

import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.model.FlightPriceTrendResponse;
import com.zt.flight.model.FlightSuggestionResponse;
import com.zt.flight.model.NearbyAirportResponse;

/**
 * The flight list: what is loaded beside the flights (nearby routes, the price trend, a
 * suggestion) and the vendor prices kept per flight.
 */
public interface ResultContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onNearbyAirportLoaded(NearbyAirportResponse response);

        void onPriceTrendLoaded(FlightPriceTrendResponse response);

        void onSuggestionLoaded(FlightSuggestionResponse response);

        void showEmptyView();

        void showContentView();

        void showErrorView();
    }

    interface Presenter {
        /** Forgets what was loaded for the last search. */
        void resetQuery(FlightQueryModel query);

        void loadNearbyRoutes(FlightQueryModel query, FlightListResponse response, boolean isRebook);

        /** The price trend and the suggestion of a one-way search. */
        void loadListExtras(FlightQueryModel query, FlightListResponse response, boolean isRebook);

        void onRadarResult(FlightRadarResult radarResult, FlightModel flight);

        void onPriceTrendClick(Activity activity, FlightPriceTrendResponse response);
    }
}
