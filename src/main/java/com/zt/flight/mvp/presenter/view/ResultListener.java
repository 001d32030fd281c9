package com.zt.flight.mvp.presenter.view;

import com.zt.base.business.TZError;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarVendorInfo;

/** What a flight list does with the answers of {@link com.zt.flight.mvp.presenter.QueryPresenter}. */
public interface ResultListener {

    void onFlightDetailLoaded(FlightDetailModel detailModel, FlightRadarVendorInfo priceInfo);

    void onFlightDetailError(TZError error);

    /** Opens the list of the next leg with the flight chosen. */
    void finishWithResult(FlightQueryModel queryModel, FlightModel fromFlightModel);

    /** Opens the list again for the changed search. */
    void reopenFlightList(FlightQueryModel queryModel);

    /** A cabin was booked: its prices and terms are ready for the order form. */
    void onCabinChosen(FlightQueryModel queryModel, CabinDetailListModel cabinDetailListModel,
                       FlightDetailModel detailModel, FlightRadarVendorInfo priceInfo,
                       FlightGrabSuccessRate successRate);

    void showPriceTrendDialog(FlightQueryModel queryModel, FlightDetailModel detailModel);
}
