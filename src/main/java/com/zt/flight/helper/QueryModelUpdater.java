package com.zt.flight.helper;

import com.zt.base.model.flight.CabinSimpleModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Brings a flight search up to date before it is sent, and builds the flight segments (flight and
 * cabin of each leg chosen) that the detail and booking requests carry.
 */
public class QueryModelUpdater {

    /**
     * A departure day already past moves to today; a return day not after the departure moves to
     * the day after it.
     */
    public static FlightQueryModel updateQuery(FlightQueryModel query) {
        Calendar today = DateUtil.DateToCal(PubFun.getServerTime(), DateUtil.DATE_PATTERN);
        Calendar depart = DateUtil.strToCalendar(query.getDepartDate(), DateUtil.DATE_PATTERN);
        if (depart == null || depart.before(today)) {
            depart = today;
            query.setDepartDate(DateUtil.formatDate(today));
        }
        if (query.getIsRoundTrip()) {
            Calendar back = DateUtil.strToCalendar(query.getNextDepartDate(), DateUtil.DATE_PATTERN);
            if (back == null || back.before(depart)) {
                Calendar next = (Calendar) depart.clone();
                next.add(Calendar.DATE, 1);
                query.setNextDepartDate(DateUtil.formatDate(next));
            }
        }
        return query;
    }

    public static FlightQueryModel updateQueryModel(FlightQueryModel query) {
        return updateQuery(query);
    }

    /** The segment of the flight on the search's day, with the cabin when one was chosen. */
    public static QueryFlightSegmentModel buildFlightSegment(FlightQueryModel query, FlightModel flight,
                                                             CabinSimpleModel cabin) {
        QueryFlightSegmentModel segment = new QueryFlightSegmentModel();
        segment.setDepartCityCode(flight.getDepartCityCode() != null ? flight.getDepartCityCode() : query.getDepartCityCode());
        segment.setArriveCityCode(flight.getArriveCityCode() != null ? flight.getArriveCityCode() : query.getArriveCityCode());
        segment.setDepartDate(query.getDepartDate());
        segment.setFlightNumber(flight.getFlightNumber());
        segment.setAirlineCode(flight.getAirlineCode());
        if (cabin != null) {
            segment.setCabinCode(cabin.getCabinCode());
            segment.setVendorName(cabin.getVendorName());
            segment.setQunarBookingInfo(cabin.getQunarBookingInfo());
        }
        return segment;
    }

    /** The legs chosen before (a round trip's outward flight), then this flight. */
    public static List<QueryFlightSegmentModel> buildFlightSegments(FlightQueryModel query, FlightModel flight,
                                                                    CabinSimpleModel cabin) {
        List<QueryFlightSegmentModel> segments = new ArrayList<>();
        if (query.getFlightSegments() != null) {
            for (int i = 0; i < query.getFlightSegments().size() && i < query.getRouteIndex(); i++) {
                segments.add(query.getFlightSegments().get(i));
            }
        }
        segments.add(buildFlightSegment(query, flight, cabin));
        return segments;
    }
}
