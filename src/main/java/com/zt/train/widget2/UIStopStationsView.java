/*
 * Lists a train's stops as one text row each, in the list's order, and marks the queried trip:
 * rows from the query's departure through its arrival are dark, the others grey, and those two
 * stations are bold. The three public show methods do the same work, and each call replaces the
 * rows drawn before.
 */
package com.zt.train.widget2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.model.Station;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.TrainQuery;

import java.util.List;

/**
 * The stations a train stops at, one a line; the query's departure and arrival are in bold and the
 * stations before and after the trip are grey.
 */
public class UIStopStationsView extends LinearLayout {

    public UIStopStationsView(Context context) {
        this(context, null);
    }

    public UIStopStationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showStations(Activity activity, List<StopStation> stations, TrainQuery query) {
        removeAllViews();
        // A null list leaves the view empty; a null query draws every row grey and in normal
        // weight.
        if (stations == null) {
            return;
        }
        boolean onTrip = false;
        for (StopStation stop : stations) {
            boolean departure = query != null && same(stop, query.getFrom());
            boolean arrival = query != null && same(stop, query.getTo());
            // Set before the departure row is drawn and cleared after the arrival row, so both end
            // rows are dark. Example: stops A, B, C, D with a query from B to C give A grey, B and
            // C bold and dark, and D grey. If no stop matches the departure, every row stays grey.
            if (departure) {
                onTrip = true;
            }
            TextView line = new TextView(activity);
            line.setText(stop.getName());
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 6 dp in pixels: at density 2 this is 12 px top and bottom and 24 px at the sides.
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            line.setPadding(padding * 2, padding, padding * 2, padding);
            line.setTextColor(onTrip ? 0xFF333333 : 0xFFBBBBBB);
            line.setTypeface(null, departure || arrival ? Typeface.BOLD : Typeface.NORMAL);
            addView(line);
            if (arrival) {
                onTrip = false;
            }
        }
    }

    public void showStopStations(Activity activity, List<StopStation> stations, TrainQuery query) {
        showStations(activity, stations, query);
    }

    public void bindStopStations(Activity activity, List<StopStation> stations, TrainQuery query) {
        showStations(activity, stations, query);
    }

    private static boolean same(StopStation stop, Station station) {
        if (station == null) {
            return false;
        }
        // Codes are compared only when both exist and the query's code is non-empty; otherwise the
        // names decide.
        if (stop.getCode() != null && station.getCode() != null && station.getCode().length() > 0) {
            return stop.getCode().equals(station.getCode());
        }
        return stop.getName() != null && stop.getName().equals(station.getName());
    }
}
