package com.zt.flight.main.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.flight.helper.FlightNavigator;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.inland.model.FlightQuery;
import com.zt.flight.model.FlightLowestPriceQuery;

import java.util.ArrayList;
import java.util.List;

/** The flight navigator's openings for the round-trip list, whose search is a FlightQuery. */
public class FlightNavigationHelper extends FlightNavigator {

    static final String ROUND_LIST = "com.zt.flight.inland.activity.FlightRoundTripListActivity";

    /**
     * The calendar of a round trip's day: segment 0 the outward day, 1 the return day (after the
     * outward one), priced by its own way: segment 1 the way back.
     */
    public static void openDatePicker(Activity activity, String departDate, String returnDate,
                                      FlightLowestPriceQuery lowestPriceQuery, boolean roundTrip, int segment,
                                      int flag, int requestCode) {
        if (segment == 1) {
            FlightLowestPriceQuery back = new FlightLowestPriceQuery(lowestPriceQuery.getArriveCityCode(),
                    lowestPriceQuery.getDepartCityCode());
            back.setIsDomestic(lowestPriceQuery.getIsDomestic());
            lowestPriceQuery = back;
        }
        Intent intent = segment == 1 ? dateIntent(activity, returnDate, departDate, lowestPriceQuery)
                : dateIntent(activity, departDate, null, lowestPriceQuery);
        intent.putExtra("selectedBackDate", returnDate);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The one-way list of the search. */
    public static void openFlightList(Activity activity, FlightQuery query) {
        openFlightList(activity, query, null);
    }

    /** The round-trip list of the search; it answers the days it ended on. */
    public static void openFlightListForResult(Activity activity, FlightQuery query, int requestCode) {
        Intent intent = screen(activity, ROUND_LIST);
        intent.putExtra("query", query);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The booking of the pair chosen: the cabins of its return flight, on the return leg's search
     * with the outward flight as its first segment, as the flight detail goes on to a return.
     */
    public static void openRoundTripBooking(Context context, FlightQuery query) {
        Flight go = query.getGoFlight();
        Flight back = query.getBackFlight();
        FlightQuery leg = query.deepClone();
        leg.setRoundTrip(true);
        leg.setRouteIndex(1);
        leg.setDepartCityCode(query.getArriveCityCode());
        leg.setArriveCityCode(query.getDepartCityCode());
        leg.setFromStation(query.getToStation());
        leg.setToStation(query.getFromStation());
        leg.setDepartDate(query.getNextDepartDate());
        QueryFlightSegmentModel first = new QueryFlightSegmentModel();
        first.setDepartCityCode(query.getDepartCityCode());
        first.setArriveCityCode(query.getArriveCityCode());
        first.setDepartDate(query.getDepartDate());
        first.setFlightNumber(go.getSequences().get(0).flightNo);
        first.setAirlineCode(go.getSequences().get(0).airCode);
        List<QueryFlightSegmentModel> segments = new ArrayList<>();
        segments.add(first);
        leg.setFlightSegments(segments);
        openFlightDetail(context, leg, flightModel(back, leg), null, null);
    }

    static FlightModel flightModel(Flight flight, FlightQuery leg) {
        FlightModel model = new FlightModel();
        model.setFlightNumber(flight.getSequences().get(0).flightNo);
        model.setAirlineCode(flight.getSequences().get(0).airCode);
        model.setAirlineName(flight.getSequences().get(0).airFullName);
        model.setDepartCityCode(leg.getDepartCityCode());
        model.setArriveCityCode(leg.getArriveCityCode());
        model.setDepartCityName(flight.getDptName());
        model.setArriveCityName(flight.getArrName());
        // the round-trip list names the airports but not their terminals
        model.setDepartAirportName(flight.getDptAFullName());
        model.setArriveAirportName(flight.getArrAFullName());
        model.setDepartTerminal("");
        model.setArriveTerminal("");
        model.setDepartTime(flight.getDptTime());
        model.setArriveTime(flight.getArrTime());
        return model;
    }
}
