package com.zt.flight.mvp.presenter.view;

import com.zt.base.business.TZError;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarVendorInfo;

/**
 * What a flight list does with the answers of {@link com.zt.flight.mvp.presenter.QueryPresenter}.
 * The older list (FlightQueryResultFragment) takes them under its own names, to which these hand
 * on unless a list takes them itself.
 */
public interface ResultListener {

    void onFlightDetailLoaded(FlightDetailModel detailModel, FlightRadarVendorInfo priceInfo);

    default void onFlightDetailError(TZError error) {
        onRequestFailed(error);
    }

    /** Opens the list of the next leg with the flight chosen. */
    default void finishWithResult(FlightQueryModel queryModel, FlightModel fromFlightModel) {
        openRoundTripQuery(queryModel, fromFlightModel);
    }

    /** Opens the list again for the changed search. */
    default void reopenFlightList(FlightQueryModel queryModel) {
        reopenQueryResult(queryModel);
    }

    /** A cabin was booked: its prices and terms are ready for the order form. */
    default void onCabinChosen(FlightQueryModel queryModel, CabinDetailListModel cabinDetailListModel,
                               FlightDetailModel detailModel, FlightRadarVendorInfo priceInfo,
                               FlightGrabSuccessRate successRate) {
        openBooking(queryModel, cabinDetailListModel, detailModel, priceInfo, successRate);
    }

    default void showPriceTrendDialog(FlightQueryModel queryModel, FlightDetailModel detailModel) {
        onGrabInfoLoaded(queryModel, detailModel);
    }

    default void onRequestFailed(TZError error) {
    }

    default void openRoundTripQuery(FlightQueryModel queryModel, FlightModel model) {
    }

    default void reopenQueryResult(FlightQueryModel queryModel) {
    }

    default void openBooking(FlightQueryModel queryModel, CabinDetailListModel model, FlightDetailModel flightDetailModel,
                             FlightRadarVendorInfo vendorInfo, FlightGrabSuccessRate successRate) {
    }

    default void onGrabInfoLoaded(FlightQueryModel queryModel, FlightDetailModel flightDetailModel) {
    }
}
