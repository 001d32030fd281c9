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
 * {@link ResultContract} under the older list's names (FlightQueryResultFragment): the view is
 * told of what is loaded beside the flights, the presenter is ResultPresenterImpl.
 */
public interface FlightQueryContract {

    interface View2 extends ResultContract.View {
        void setResultPresenter(Presenter presenter);

        void showNearbyAirports(NearbyAirportResponse response);

        void showPriceTrend(FlightPriceTrendResponse response);

        void showSuggestion(FlightSuggestionResponse response);

        @Override
        default void setPresenter(ResultContract.Presenter presenter) {
            setResultPresenter((Presenter) presenter);
        }

        @Override
        default void onNearbyAirportLoaded(NearbyAirportResponse response) {
            showNearbyAirports(response);
        }

        @Override
        default void onPriceTrendLoaded(FlightPriceTrendResponse response) {
            showPriceTrend(response);
        }

        @Override
        default void onSuggestionLoaded(FlightSuggestionResponse response) {
            showSuggestion(response);
        }

        /** The older list shows its states itself, on its list's answers. */
        @Override
        default void showEmptyView() {
        }

        @Override
        default void showContentView() {
        }

        @Override
        default void showErrorView() {
        }
    }

    interface Presenter {
        void onQueryStart(FlightQueryModel query);

        void loadData();

        /** The routes of nearby cities. */
        void loadExtraInfo(FlightQueryModel query, FlightListResponse response, boolean isRebook);

        /** The price trend and the suggestion. */
        void loadLowPriceInfo(FlightQueryModel query, FlightListResponse response);

        void saveRadarResult(FlightRadarResult radarResult, FlightModel flight);

        void openPriceTrend(Activity activity, FlightPriceTrendResponse response);
    }
}
