/*
 * Adds one tappable row for each nearby-city route in the response to a layout, and turns a tapped
 * row back into a new flight search. bindNearbyAirports fills each row through
 * FlightResultAdapter, stores the route as the row's tag and gives every row the same
 * RouteClickListener. The listener reads the route back from that tag, so the tag has to be set
 * before a tap can happen.
 */
package com.zt.flight.helper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zt.base.model.flight.FlightQueryModel;
import com.zt.flight.R;
import com.zt.flight.adapter.FlightResultAdapter;
import com.zt.flight.model.FlightNearbyRoute;
import com.zt.flight.model.NearbyAirportResponse;

/** The routes of nearby cities beside the older flight list (FlightQueryResultFragment), a row each. */
public class NearbyAirportViewHelper {

    /** Searches the flights of the tapped route (the row's tag). */
    public static class RouteClickListener implements View.OnClickListener {

        private final Activity activity;

        public RouteClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The cast depends on bindNearbyAirports having tagged the row with its
            // FlightNearbyRoute; a view tagged with anything else would throw ClassCastException
            // here.
            FlightNearbyRoute route = (FlightNearbyRoute) v.getTag();
            // A new query carries only the route's two cities, names and day, so no other setting
            // of the current search goes with it.
            FlightQueryModel query = new FlightQueryModel();
            query.setDepartCityCode(route.getDepartureCityCode());
            query.setFromStation(route.getDepartureCityName());
            query.setArriveCityCode(route.getArrivalCityCode());
            query.setToStation(route.getArrivalCityName());
            query.setDepartDate(route.getDepartureDate());
            query.setFromPage("linjin");
            FlightNavigator.openFlightList(activity, query, null);
        }
    }

    public static void bindNearbyAirports(LinearLayout layout, NearbyAirportResponse response, RouteClickListener listener) {
        // Rows are only appended and existing children are left, so a second call adds a second
        // set of rows.
        for (FlightNearbyRoute route : response.getLowestPriceFlightRoutes()) {
            // The layout is passed only for its layout params, with attachToRoot false, so the row
            // is attached once, by addView below.
            View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.list_item_flight_result_notice, layout, false);
            FlightResultAdapter.bindNearbyRoute(view, route);
            view.setTag(route);
            view.setOnClickListener(listener);
            layout.addView(view);
        }
    }
}
