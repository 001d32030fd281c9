/*
 * Fills an inflated layout with one direct flight of an order. A caller builds the view, then
 * calls bindCabinDetail, which reads the flight overview from the cabin detail and writes the day,
 * times, airports, flying time, airline, flight number and cabin into child text views. On round
 * trips it also shows and sets a tag; when isRoundTrip is false the tag is left as it is.
 */
package com.zt.flight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zt.base.model.flight.CabinDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;

/**
 * A direct flight of an order: day, times and airports, flight and cabin, with a "去"/"返" tag on
 * round trips.
 */
public class FlightDetailView extends LinearLayout {

    public FlightDetailView(Context context) {
        // Delegates so that both constructors end in the same orientation and inflation steps.
        this(context, null);
    }

    public FlightDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Passing this as root attaches the layout's children straight to this view, so they stack
        // in the vertical orientation set above.
        LayoutInflater.from(context).inflate(R.layout.layout_flight_detail_view, this);
    }

    public void bindCabinDetail(CabinDetailModel cabinDetail, boolean isRoundTrip) {
        // The cabin detail and its flight overview are dereferenced with no null checks, so both
        // must be present.
        FlightModel flight = cabinDetail.getFlightOverview();
        if (isRoundTrip) {
            AppViewUtil.setVisibility(this, R.id.flight_detail_view_tag, VISIBLE);
            // Route index 0 is the outbound leg and gets "去"; any other index gets "返".
            AppViewUtil.setText(this, R.id.flight_detail_view_tag, cabinDetail.getRouteIndex() == 0 ? "去" : "返");
        }
        // The day line is the depart time as "MM月dd日", a space, then the weekday that
        // DateUtil.getShowWeek gives for the same time reformatted to DateUtil.DATE_PATTERN.
        AppViewUtil.setText(this, R.id.flight_detail_view_date, DateUtil.formatDate(flight.getDepartTime(), "MM月dd日")
                + " " + DateUtil.getShowWeek(DateUtil.formatDate(flight.getDepartTime(), DateUtil.DATE_PATTERN)));
        // Clock time over airport on two lines; a non-null terminal follows the airport name with
        // no space, and a null one adds nothing.
        AppViewUtil.setText(this, R.id.flight_detail_view_depart, DateUtil.formatDate(flight.getDepartTime(), "HH:mm")
                + "\n" + flight.getDepartAirportName() + (flight.getDepartTerminal() == null ? "" : flight.getDepartTerminal()));
        AppViewUtil.setText(this, R.id.flight_detail_view_arrive, DateUtil.formatDate(flight.getArriveTime(), "HH:mm")
                + "\n" + flight.getArriveAirportName() + (flight.getArriveTerminal() == null ? "" : flight.getArriveTerminal()));
        AppViewUtil.setText(this, R.id.flight_detail_view_cost, flight.getCostTime() == null ? "" : flight.getCostTime());
        // The leading space keeps the cabin name apart from the flight number; with no cabin
        // overview the line is just airline plus flight number.
        String cabin = cabinDetail.getCabinOverview() == null ? "" : " " + cabinDetail.getCabinOverview().getCabinName();
        AppViewUtil.setText(this, R.id.flight_detail_view_flight, flight.getAirlineName() + flight.getFlightNumber() + cabin);
    }
}
