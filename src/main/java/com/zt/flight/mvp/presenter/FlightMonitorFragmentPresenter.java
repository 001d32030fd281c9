/*
 * Builds a one-day flight search from a price monitor's route and day. It shows that day's
 * flights, filtered by the monitor and sorted by adult fare. A tapped flight then goes through a
 * detail request and a cabin request to the booking view. setMonitor must come before initDate,
 * and initDate before any request, because every call reads the query it builds. That query is
 * shared by all steps: showDetail stores the tapped flight on it, and queryCabins writes the
 * flight segments to it and hands it to the booking view. pendingDetail remembers a cabin request
 * that has not yet succeeded, so retry can repeat it instead of reloading the list.
 */
package com.zt.flight.mvp.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.StringUtil;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.QueryModelUpdater;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.mvp.contract.FlightDetailContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Drives a day's page of a price monitor: the flights of the monitor's route that day which meet
 * its take-off window, non-stop wish and chosen flight numbers, cheapest first; a tap books the
 * lowest fare of a flight.
 */
public class FlightMonitorFragmentPresenter implements FlightDetailContract.Presenter {

    private final FlightDetailContract.DetailView view;
    private FlightMonitor monitor;
    private FlightQueryModel query;
    /** The flight whose cabins were loaded last: a retry books it again. */
    private FlightDetailModel pendingDetail;

    public FlightMonitorFragmentPresenter(FlightDetailContract.DetailView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void setMonitor(FlightMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void initDate(String date) {
        // Each call replaces the query, so the flight and segments stored on the old one are
        // dropped. The monitor must already be set, or the first getter throws a
        // NullPointerException.
        query = new FlightQueryModel(monitor.getDepartureCityName(), monitor.getDepartureCityCode(),
                monitor.getArrivalCityName(), monitor.getArrivalCityCode(), date);
    }

    @Override
    public FlightQueryModel getQuery() {
        return query;
    }

    @Override
    public void loadFlights(List<FlightModel> flights, FlightUserCouponInfo couponInfo) {
        // A non-empty list handed in is shown as is, without the monitor filter. Null or empty
        // starts a fresh search for the query's day.
        if (flights != null && !flights.isEmpty()) {
            view.showFlightList(flights, couponInfo);
            return;
        }
        view.showLoading();
        DeliveryRequestManager.getInstance().queryFlightList(query, new ZTCallbackBase<FlightListResponse>() {
            @Override
            public void onSuccess(FlightListResponse response) {
                // Response flights pass through matching, so the empty state shows whenever none
                // meet the monitor, even if the day has flights.
                List<FlightModel> kept = matching(response.getProductGroupList());
                if (kept.isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showFlightList(kept, response.getUserCouponInfo());
                }
            }

            @Override
            public void onError(TZError error) {
                view.showError();
            }
        });
    }

    /** The flights that meet the monitor, cheapest first. */
    List<FlightModel> matching(List<FlightModel> flights) {
        List<FlightModel> kept = new ArrayList<>();
        // The specified numbers are comma-separated text, and entries are compared exactly as
        // split: "AB12, CD34" yields " CD34" with its leading space. With none set, every flight
        // number passes.
        List<String> numbers = StringUtil.strIsNotEmpty(monitor.getSpecifiedFlightNumbers())
                ? Arrays.asList(monitor.getSpecifiedFlightNumbers().split(",")) : Collections.<String>emptyList();
        for (FlightModel flight : flights == null ? Collections.<FlightModel>emptyList() : flights) {
            // Characters 11 to 15 of the departure text are taken as HH:mm, e.g. 08:30 from a text
            // laid out as date, space, time. A text shorter than 16 characters gives an empty
            // time, which sorts before any bound: it fails a set start bound but passes an end
            // bound on its own.
            String time = flight.getDepartTime() == null || flight.getDepartTime().length() < 16 ? ""
                    : flight.getDepartTime().substring(11, 16);
            // All four tests must pass, and both bounds are inclusive. Bounds compare as text,
            // which orders zero-padded HH:mm correctly: with 07:00 to 12:00, 08:30 is kept and
            // 13:15 fails the end test. A non-stop wish keeps only stop type 0.
            if ((numbers.isEmpty() || numbers.contains(flight.getFlightNumber()))
                    && (!monitor.isNonstop() || flight.getStopType() == 0)
                    && (!StringUtil.strIsNotEmpty(monitor.getTakeOffTimeFrom()) || time.compareTo(monitor.getTakeOffTimeFrom()) >= 0)
                    && (!StringUtil.strIsNotEmpty(monitor.getTakeOffTimeTo()) || time.compareTo(monitor.getTakeOffTimeTo()) <= 0)) {
                kept.add(flight);
            }
        }
        // Sorts by adult fare ascending; Collections.sort is stable, so flights of equal price
        // keep the response's order.
        Collections.sort(kept, new Comparator<FlightModel>() {
            @Override
            public int compare(FlightModel a, FlightModel b) {
                return Double.compare(a.getAdultPrice(), b.getAdultPrice());
            }
        });
        return kept;
    }

    @Override
    public void moreFlights() {
        view.onMoreClick(query);
    }

    @Override
    public void retry() {
        // A cabin request that has not yet succeeded is repeated with its detail. Otherwise the
        // list is searched again from the network, since null flights skip the shown-list
        // shortcut.
        if (pendingDetail != null) {
            queryCabins(pendingDetail);
        } else {
            loadFlights(null, null);
        }
    }

    @Override
    public void showDetail(FlightModel flight) {
        view.showProgress("正在查询舱位...");
        // Stored so that queryCabins can fall back to this flight when the loaded detail has no
        // overview.
        query.setFromFlight(flight);
        DeliveryRequestManager.getInstance().requestFlightDetail(flight, query,
                QueryModelUpdater.buildFlightSegments(query, flight, null),
                new ZTCallbackBase<ApiReturnValue<FlightDetailModel>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<FlightDetailModel> value) {
                        if (value.isOk() && value.getReturnValue() != null) {
                            view.onDetailLoaded(value.getReturnValue());
                        } else {
                            view.showRequestFailed();
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        view.showRequestFailed();
                    }
                });
    }

    @Override
    public void queryCabins(final FlightDetailModel detail) {
        // Stays set until a cabin answer succeeds, so after any failure retry repeats this cabin
        // query.
        pendingDetail = detail;
        FlightModel flight = detail.getFlightOverview() != null ? detail.getFlightOverview() : query.getFromFlight();
        // Segments are built with the detail's lowest-price cabin and stored on the query, which
        // the booking view receives together with the cabin answer.
        query.setFlightSegments(QueryModelUpdater.buildFlightSegments(query, flight, detail.getLowestPriceCabin()));
        // The first argument is true only for stop type 2. Neither the detail's overview nor the
        // query's stored flight may be null here.
        DeliveryRequestManager.getInstance().requestCabinDetail(flight.getStopType() == 2, query.getFlightSegments(),
                query.getExtension(), null, new ZTCallbackBase<ApiReturnValue<CabinDetailListModel>>() {
                    @Override
                    public void onSuccess(ApiReturnValue<CabinDetailListModel> value) {
                        if (value.isOk() && value.getReturnValue() != null) {
                            pendingDetail = null;
                            view.jumpToBooking(query, value.getReturnValue(), detail);
                        } else {
                            view.showCabinQueryFailed();
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        view.showCabinQueryFailed();
                    }
                });
    }
}
