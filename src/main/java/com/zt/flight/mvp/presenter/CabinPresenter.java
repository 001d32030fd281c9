/*
 * Re-prices a changed cabin: it builds one segment (one-way) or two (round trip) from the query,
 * stores them on the query, and asks DeliveryRequestManager for the cabin detail, passing a good
 * answer to the view with that query. Cabin pairs are loaded by a separate request. detachView
 * clears the view, and each callback checks it first, so late answers are dropped.
 */
package com.zt.flight.mvp.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.CabinCombination;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.mvp.BasePresenter;
import com.zt.base.uc.ToastView;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.QueryModelUpdater;
import com.zt.flight.mvp.presenter.contract.CabinListView;

import java.util.ArrayList;
import java.util.List;

/** Changing the cabin on the order form: the new cabin's (or cabin pair's) prices and terms. */
public class CabinPresenter implements BasePresenter {

    /**
     * Read when an answer arrives, not when the request is sent.
     */
    private CabinListView view;

    public CabinPresenter(CabinListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void switchCabin(FlightQueryModel query) {
        List<QueryFlightSegmentModel> segments = new ArrayList<>();
        segments.add(QueryModelUpdater.buildFlightSegment(query, query.getFromFlight(), query.getFromCabin()));
        loadCabinDetail(query, segments);
    }

    public void switchRoundCabin(FlightQueryModel query) {
        List<QueryFlightSegmentModel> segments = new ArrayList<>();
        segments.add(QueryModelUpdater.buildFlightSegment(query, query.getFromFlight(), query.getFromCabin()));
        QueryFlightSegmentModel back = QueryModelUpdater.buildFlightSegment(query, query.getRoundFlight(), query.getRoundCabin());
        // The return leg flies on the query's next depart date, so that date replaces whatever
        // buildFlightSegment set.
        back.setDepartDate(query.getNextDepartDate());
        segments.add(back);
        loadCabinDetail(query, segments);
    }

    private void loadCabinDetail(final FlightQueryModel query, List<QueryFlightSegmentModel> segments) {
        // Stored before the request so the query later passed to onQueryChanged carries exactly
        // the segments that were priced.
        query.setFlightSegments(segments);
        // No onError override here, so a failed request never reaches the view through this class.
        DeliveryRequestManager.getInstance().requestCabinDetail(false, segments, query.getExtension(), null,
                new ZTCallbackBase<ApiReturnValue<CabinDetailListModel>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<CabinDetailListModel> value) {
                        if (view == null) {
                            return;
                        }
                        // Both an ok status and a body are needed; otherwise the server's message
                        // is shown as a toast and the view is asked to refresh its cabin popup.
                        if (value.isOk() && value.getReturnValue() != null) {
                            view.onQueryChanged(query, value.getReturnValue());
                        } else {
                            ToastView.showToast(value.getMessage());
                            view.refreshCabinPopup();
                        }
                    }
                });
    }

    /** The cabin pairs of the round trip's two flights, cheapest first. */
    public void loadCabinCombinations(FlightQueryModel query, final boolean showPopup) {
        DeliveryRequestManager.getInstance().queryCabinCombinations(query,
                new ZTCallbackBase<List<CabinCombination>>() {
                    @Override
                    public void onSuccess(List<CabinCombination> combinations) {
                        if (view != null) {
                            view.showCombinations(combinations, showPopup);
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        super.onError(error);
                        // After the base handling, the view gets null only when no popup was asked
                        // for, so a failed popup request shows nothing.
                        if (view != null && !showPopup) {
                            view.showCombinations(null, false);
                        }
                    }
                });
    }
}
