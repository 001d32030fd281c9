/*
 * Presenter for the fares page of one trip. requestCabinDetail writes the search and route tokens
 * onto the query and asks GlobalFlightSearchManager for the chosen fare's cabin detail. It passes
 * the reply, with that same query, to goToBooking, or passes the error to onRequestError. The view
 * reference is its only state; detachView clears it and both callbacks test it, so a reply that
 * arrives after the page is gone is dropped.
 */
package global.zt.flight.mvp;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.mvp.BasePresenter;

import global.zt.flight.api.GlobalFlightSearchManager;
import global.zt.flight.model.FlightPolicy;
import global.zt.flight.model.GlobalCabinDetailResponse;
import global.zt.flight.model.GlobalFlightQuery;

/** Checks the fare chosen on the international fares page and hands its cabin on to the booking. */
public class FlightDetailPresenter implements BasePresenter {

    private FlightDetailContract.DetailView view;

    public FlightDetailPresenter(FlightDetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * The query is changed in place before the request, so the caller's object keeps both tokens
     * afterwards; policy must be non-null, as its route token is read first.
     */
    public void requestCabinDetail(final GlobalFlightQuery query, FlightPolicy policy, String searchToken) {
        query.setSearchCriteriaToken(searchToken);
        query.setRouteSearchToken(policy.getRouteSearchToken());
        GlobalFlightSearchManager.getInstance().loadCabinDetail(query, policy,
                new ZTCallbackBase<GlobalCabinDetailResponse>() {
                    @Override
                    public void onSuccess(GlobalCabinDetailResponse response) {
                        if (view != null) {
                            view.goToBooking(response, query);
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        if (view != null) {
                            view.onRequestError(error);
                        }
                    }
                });
    }
}
