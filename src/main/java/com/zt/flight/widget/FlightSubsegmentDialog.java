/*
 * Shows the route of a stopping flight in an untitled dialog, building its rows into the layout
 * with FlightTransferBuilder. A tap on the layout or outside the window closes it.
 */
package com.zt.flight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zt.base.model.flight.FlightPassCity;
import com.zt.flight.R;

import java.util.List;

/** The cities a flight passes, in a dialog; a tap closes it. */
public class FlightSubsegmentDialog extends Dialog {

    public FlightSubsegmentDialog(Activity activity, String departTime, String departCity, String arriveCity,
                                  String costTime, List<FlightPassCity> passCities) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flight_subsegment);
        ViewGroup layout = findViewById(R.id.flight_subsegment_layout);
        // With a null listener the stop rows' own click handlers do nothing, and those taps are
        // taken by the rows rather than the layout's dismiss handler.
        new FlightTransferBuilder().build(activity, layout, departTime, departCity, arriveCity, costTime, passCities, null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps outside the window close the dialog as well.
        setCanceledOnTouchOutside(true);
    }
}
