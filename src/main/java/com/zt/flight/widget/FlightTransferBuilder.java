/*
 * Appends a flight's route to a given ViewGroup as stacked rows. The first row is the departure,
 * with the time as HH:mm beside the departure city. Then comes one row per city passed, and last a
 * row with the total flying time beside the arrival city. Rows are added after any children
 * already there, so a second call on the same layout adds a second copy. Each stop row reports a
 * prepared text to the optional listener when tapped, and bind does the same as build.
 */
package com.zt.flight.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.flight.FlightPassCity;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;

import java.util.List;

/**
 * The route of a flight that stops on the way: departure, each city passed with its stop time,
 * arrival and the whole flying time. A tap on a stop tells where and how long.
 */
public class FlightTransferBuilder {

    /**
     * Receives the stop text formatted from R.string.fl_stop_info when a stop row is tapped.
     */
    public interface OnTransferInfoListener {
        void onTransferInfo(String text);
    }

    public void bind(Context context, ViewGroup layout, String departTime, String departCity, String arriveCity,
                     String costTime, List<FlightPassCity> passCities, OnTransferInfoListener listener) {
        // Same work as build, with the same arguments passed through.
        build(context, layout, departTime, departCity, arriveCity, costTime, passCities, listener);
    }

    /** Adds the route's rows to the layout, one under another. */
    public void build(Context context, ViewGroup layout, String departTime, String departCity, String arriveCity,
                      String costTime, List<FlightPassCity> passCities, final OnTransferInfoListener listener) {
        // Only a LinearLayout is made vertical; any other ViewGroup keeps its own arrangement of
        // the rows.
        if (layout instanceof LinearLayout) {
            ((LinearLayout) layout).setOrientation(LinearLayout.VERTICAL);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Departure row: the depart time as HH:mm on the left, the departure city on the right.
        addRow(inflater, layout, DateUtil.formatDate(departTime, "HH:mm"), departCity);
        // A null list gives only the departure and arrival rows, as for a direct flight.
        if (passCities != null) {
            for (FlightPassCity city : passCities) {
                // The stop row shows the fl_stop label, then "city stopTime"; a null stop time
                // leaves the city followed by a bare space.
                View row = addRow(inflater, layout, context.getString(R.string.fl_stop), city.getArriveCityName()
                        + " " + (city.getStopTime() == null ? "" : city.getStopTime()));
                // The text is built once per stop, with a null airport or stop time turned into an
                // empty string, and captured as final for the click handler.
                final String info = context.getString(R.string.fl_stop_info, city.getArriveCityName(),
                        city.getArriveAirportName() == null ? "" : city.getArriveAirportName(),
                        city.getStopTime() == null ? "" : city.getStopTime());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener may be null, as FlightSubsegmentDialog passes; taps then do
                        // nothing.
                        if (listener != null) {
                            listener.onTransferInfo(info);
                        }
                    }
                });
            }
        }
        // The arrival row carries the total flying time on its left, not a clock time.
        addRow(inflater, layout, costTime == null ? "" : costTime, arriveCity);
    }

    private static View addRow(LayoutInflater inflater, ViewGroup layout, String left, String right) {
        // Inflating against the parent without attaching gives the row the parent's layout params.
        // It is added explicitly below and returned so that stop rows can get a click handler.
        View row = inflater.inflate(R.layout.list_item_flight_transfer, layout, false);
        AppViewUtil.setText(row, R.id.flight_transfer_time, left);
        ((TextView) row.findViewById(R.id.flight_transfer_city)).setText(right);
        layout.addView(row);
        return row;
    }
}
