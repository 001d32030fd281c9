/*
 * Drives one list of the round-trip page. When the query holds no outward flight it loads outward
 * flights; when it does, it loads that flight's return pairs. Raw results go to the page through
 * onFilterDataLoaded. The page's filtered subset comes back through updateFlights, which sorts it
 * into shown and selects the first row. Selecting tells the page either the outward choice or the
 * return price. Each load asks the request manager to break the previous call's callback by its
 * id, and detach keeps any later callback from touching the views.
 */
package com.zt.flight.inland.mvp.presenter;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.base.callback.FlightPageCallback;
import com.zt.flight.core.mvp.contract.FlightRoundListContract;
import com.zt.flight.core.mvp.contract.FlightRoundListContract2;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.inland.model.FlightQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One list of the round-trip page. A query without an outward flight loads the outward flights;
 * one with it loads that flight's return pairs. The page filters what is loaded and hands the
 * result back (updateFlights); the first flight shown is the one chosen, so that the outward list
 * always has its returns loaded and the return list its price at the bottom.
 */
public class FlightRoundListItemPresenterKT implements FlightRoundListContract.FlightRoundListPresenter {

    private final FlightRoundListContract.FlightRoundListView view;
    private final FlightRoundListContract2.FlightRoundListView page;
    private final FlightPageCallback callback;
    private FlightQuery query;
    /**
     * The raw result of the last successful load, never filtered; null before one arrives and
     * after clearData.
     */
    private List<Flight> flights;
    /**
     * The filtered, sorted rows on screen; after showSorted its first element is the selected
     * flight.
     */
    private final List<Flight> shown = new ArrayList<>();
    private Flight selected;
    private boolean asc = true;
    private boolean byPrice = true;
    /**
     * Id of the latest request, used to break its callback on reload, clear and detach.
     */
    private long callId;
    private boolean detached;

    public FlightRoundListItemPresenterKT(FlightRoundListContract.FlightRoundListView view,
                                          FlightRoundListContract2.FlightRoundListView page, FlightPageCallback callback) {
        this.view = view;
        this.page = page;
        this.callback = callback;
        view.setPresenter(this);
    }

    private boolean isReturnList() {
        return query != null && query.getGoFlight() != null;
    }

    @Override
    public void loadFlights(FlightQuery flightQuery) {
        query = flightQuery;
        // A true result stops the load here and leaves the views as they are.
        if (callback.checkQueryValid(false)) {
            return;
        }
        DeliveryRequestManager.getInstance().breakCallback(callId);
        view.showSkeletonView();
        // While loading, the return list hides the page's bottom bar, and the outward list hides
        // the filter bar, which is shown again once its flights arrive.
        if (isReturnList()) {
            page.hideBottomBar();
        } else {
            page.hideFilterBar();
        }
        // Captured once, so the callbacks route by the kind of list this request was made for,
        // even if query is replaced before they run.
        final boolean fromCity = !isReturnList();
        callId = DeliveryRequestManager.getInstance().queryRoundFlightList(query, new ZTCallbackBase<List<Flight>>() {
            @Override
            public void onSuccess(List<Flight> list) {
                if (detached) {
                    return;
                }
                // A null result becomes an empty list, so the page always gets a list to filter.
                flights = list == null ? new ArrayList<Flight>() : list;
                if (fromCity) {
                    page.showFilterBar();
                }
                page.onFilterDataLoaded(flights, fromCity);
            }

            @Override
            public void onError(TZError error) {
                if (detached) {
                    return;
                }
                // An outward load error is shown page-wide, and a return load error only in this
                // list.
                if (fromCity) {
                    page.showLoadDataError();
                } else {
                    view.showLoadDataError();
                }
            }
        });
    }

    @Override
    public void reloadData() {
        loadFlights(query);
    }

    @Override
    public void clearData() {
        DeliveryRequestManager.getInstance().breakCallback(callId);
        flights = null;
        shown.clear();
        selected = null;
        view.showSkeletonView();
    }

    @Override
    public void updateFlights(List<Flight> filtered) {
        shown.clear();
        if (filtered != null) {
            shown.addAll(filtered);
        }
        showSorted();
    }

    @Override
    public List<Flight> getFlightList() {
        return flights;
    }

    @Override
    public void selectFlight(Flight flight) {
        selected = flight;
        if (isReturnList()) {
            page.updateBottomPrice(flight);
        } else {
            page.onFromFlightSelected(query, flight);
        }
    }

    @Override
    public void sort(boolean asc, boolean miniApr) {
        this.asc = asc;
        this.byPrice = miniApr;
        showSorted();
    }

    /** The lists carry no coupon of their own: the page's coupon changes no price here. */
    @Override
    public void onCouponChecked() {
    }

    @Override
    public void detach() {
        detached = true;
        DeliveryRequestManager.getInstance().breakCallback(callId);
    }

    /** Shows the flights in the order chosen and chooses the first. */
    private void showSorted() {
        // Price order uses the adult fare. Time order compares the departure strings as text,
        // which for "yyyy-MM-dd HH:mm:ss" values matches time order.
        Comparator<Flight> order = byPrice ? Comparator.comparingDouble(Flight::getApr)
                : Comparator.comparing(Flight::getDptTime);
        // reversed() flips the whole order, so a descending price sort puts the dearest flight
        // first.
        Collections.sort(shown, asc ? order : order.reversed());
        if (shown.isEmpty()) {
            selected = null;
            view.showLoadDataEmpty();
            if (isReturnList()) {
                page.updateBottomPrice(null);
            }
            return;
        }
        view.showLoadDataSuccess(shown, shown.get(0));
        // The return list reselects every time, so the bottom price follows each filter or sort.
        // The outward list reselects only when the first row changed. For example, sorting outward
        // fares of 300 and 500 descending puts 500 first; it differs from the selected 300-fare
        // flight, so the page is told of the new outward choice.
        if (isReturnList() || shown.get(0) != selected) {
            selectFlight(shown.get(0));
        }
    }
}
