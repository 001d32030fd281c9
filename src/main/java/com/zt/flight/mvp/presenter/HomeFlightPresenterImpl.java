/*
 * Serves the flight home page. It fetches recommended routes from a departure city on a date. It
 * also decides whether the monitor entry opens the saved monitor for the chosen route and day, or
 * the monitor list.
 */
package com.zt.flight.mvp.presenter;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.api.DeliveryRequestManager;
import com.zt.flight.helper.FlightMonitorManager;
import com.zt.flight.mvp.contract.HomeFlightContract;

import java.util.Calendar;

public class HomeFlightPresenterImpl implements HomeFlightContract.HomeFlightPresenter {

    private final HomeFlightContract.HomeFlightView view;

    public HomeFlightPresenterImpl(HomeFlightContract.HomeFlightView view) {
        this.view = view;
    }

    @Override
    public void loadRecommendRoute(String cityCode, String departDate) {
        // Only a route with a non-empty recommendation list reaches the view. An empty answer or a
        // failure leaves the page unchanged, since no error handler is overridden here.
        DeliveryRequestManager.getInstance().queryRecommendRoute(cityCode, departDate,
                new ZTCallbackBase<FlightRecommendRoute>() {
                    @Override
                    public void onSuccess(FlightRecommendRoute route) {
                        if (route != null && !PubFun.isEmpty(route.getRecommendList())) {
                            view.showRecommendRoute(route);
                        }
                    }
                });
    }

    @Override
    public void checkFlightMonitor(FlightAirportModel fromAirport, FlightAirportModel toAirport, Calendar departDate) {
        // The lookup key is both city codes plus the day formatted as yyyy-MM-dd. A missing
        // airport skips the lookup, and either that or no match opens the monitor list.
        FlightMonitor monitor = null;
        if (fromAirport != null && toAirport != null) {
            monitor = FlightMonitorManager.getInstance().getMonitor(fromAirport.getCityCode(),
                    toAirport.getCityCode(), DateUtil.formatDate(departDate, "yyyy-MM-dd"));
        }
        if (monitor != null) {
            view.showMonitorDetail(monitor);
        } else {
            view.showMonitorList();
        }
    }
}
