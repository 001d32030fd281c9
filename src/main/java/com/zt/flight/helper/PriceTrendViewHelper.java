package com.zt.flight.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zt.flight.R;
import com.zt.flight.adapter.FlightResultAdapter;
import com.zt.flight.model.FlightPriceTrendResponse;

/** The price trend above the older flight list (FlightQueryResultFragment); a tap hands the trend, the view's tag, on. */
public class PriceTrendViewHelper {

    public static void bindPriceTrend(LinearLayout layout, FlightPriceTrendResponse response, View.OnClickListener listener) {
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.list_item_flight_result_notice, layout, false);
        FlightResultAdapter.bindPriceTrend(view, response);
        view.setTag(response);
        view.setOnClickListener(listener);
        layout.addView(view);
    }
}
