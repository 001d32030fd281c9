/*
 * Fetches the extras shown beside a one-way flight list: nearby airport routes, a price trend and
 * a suggestion. Each extra is shown only when its answer has content. The id of the latest request
 * of each kind is kept, and resetQuery breaks all three callbacks so a new search drops late
 * answers of the old one. It serves two contracts; the FlightQueryContract methods forward to
 * their ResultContract counterparts, so the behaviour lives in one place.
 */
package com.zt.flight.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.utils.PubFun;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.model.FlightPriceTrendResponse;
import com.zt.flight.model.FlightSuggestionResponse;
import com.zt.flight.model.NearbyAirportResponse;
import com.zt.flight.mvp.contract.FlightQueryContract;
import com.zt.flight.mvp.contract.ResultContract;

/**
 * Loads what the flight list shows beside the flights. A search started again drops the answers
 * of the one before.
 */
public class ResultPresenterImpl implements ResultContract.Presenter, FlightQueryContract.Presenter {

    private final ResultContract.View view;
    /**
     * Ids returned by DeliveryRequestManager for the latest request of each kind; a newer request
     * overwrites the older id.
     */
    private long nearbyCallId;
    private long trendCallId;
    private long suggestionCallId;

    public ResultPresenterImpl(ResultContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void resetQuery(FlightQueryModel query) {
        DeliveryRequestManager manager = DeliveryRequestManager.getInstance();
        manager.breakCallback(nearbyCallId);
        manager.breakCallback(trendCallId);
        manager.breakCallback(suggestionCallId);
    }

    @Override
    public void loadNearbyRoutes(FlightQueryModel query, FlightListResponse response, boolean isRebook) {
        // Rebooking and round-trip searches get no nearby routes.
        if (isRebook || query.getIsRoundTrip()) {
            return;
        }
        nearbyCallId = DeliveryRequestManager.getInstance().queryNearbyRoutes(query,
                new ZTCallbackBase<NearbyAirportResponse>() {
                    @Override
                    public void onSuccess(NearbyAirportResponse nearby) {
                        // Shown only with at least one lowest-price route. No error handler is
                        // overridden, so a failure shows nothing.
                        if (nearby != null && !PubFun.isEmpty(nearby.getLowestPriceFlightRoutes())) {
                            view.onNearbyAirportLoaded(nearby);
                        }
                    }
                });
    }

    @Override
    public void loadListExtras(FlightQueryModel query, FlightListResponse response, boolean isRebook) {
        // Same exclusions as the nearby routes. The trend and the suggestion are then requested
        // side by side, each with its own id.
        if (isRebook || query.getIsRoundTrip()) {
            return;
        }
        trendCallId = DeliveryRequestManager.getInstance().queryPriceTrend(query,
                new ZTCallbackBase<FlightPriceTrendResponse>() {
                    @Override
                    public void onSuccess(FlightPriceTrendResponse trend) {
                        // A trend without a title is not shown; the same rule holds for the
                        // suggestion below.
                        if (trend != null && !TextUtils.isEmpty(trend.getTitle())) {
                            view.onPriceTrendLoaded(trend);
                        }
                    }
                });
        suggestionCallId = DeliveryRequestManager.getInstance().querySuggestion(query,
                new ZTCallbackBase<FlightSuggestionResponse>() {
                    @Override
                    public void onSuccess(FlightSuggestionResponse suggestion) {
                        if (suggestion != null && !TextUtils.isEmpty(suggestion.getTitle())) {
                            view.onSuggestionLoaded(suggestion);
                        }
                    }
                });
    }

    /** The vendor prices stay with the flight, so that its row shows them when opened again. */
    @Override
    public void onRadarResult(FlightRadarResult radarResult, FlightModel flight) {
        // Stores the radar result on the flight model itself, so any holder of that model sees it.
        flight.setRadarResult(radarResult);
    }

    @Override
    public void onPriceTrendClick(Activity activity, FlightPriceTrendResponse response) {
        // Only a trend with a jump link opens anything, and it opens under the trend's title.
        if (!TextUtils.isEmpty(response.getJumpUrl())) {
            FlightNavigator.openUrlSchema(activity, response.getTitle(), response.getJumpUrl());
        }
    }

    @Override
    public void onQueryStart(FlightQueryModel query) {
        // Starting a query breaks the pending extras callbacks before new ones are sent.
        resetQuery(query);
    }

    /** The extras load on the list's answer (loadExtraInfo, loadLowPriceInfo): nothing before it. */
    @Override
    public void loadData() {
    }

    @Override
    public void loadExtraInfo(FlightQueryModel query, FlightListResponse response, boolean isRebook) {
        loadNearbyRoutes(query, response, isRebook);
    }

    @Override
    public void loadLowPriceInfo(FlightQueryModel query, FlightListResponse response) {
        // Always treated as a fresh search, so only a round-trip query skips the trend and
        // suggestion here.
        loadListExtras(query, response, false);
    }

    @Override
    public void saveRadarResult(FlightRadarResult radarResult, FlightModel flight) {
        onRadarResult(radarResult, flight);
    }

    @Override
    public void openPriceTrend(Activity activity, FlightPriceTrendResponse response) {
        onPriceTrendClick(activity, response);
    }
}
