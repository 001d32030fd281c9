/*
 * Builds a dialog shown while an order is checked, from a validation model. Each segment becomes a
 * line with the depart time as "MM-dd HH:mm", two spaces, then the cities joined by " - ".
 * Passenger names are joined by "、", and both texts go into the layout. The dialog cannot be
 * cancelled, so the code that shows it must dismiss it.
 */
package com.zt.flight.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;

import com.zt.base.model.PassengerModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;
import com.zt.flight.model.FlightValidationModel;
import com.zt.flight.model.FlightValidationSegment;

/** Shown while an order is checked and placed: the flights and the passengers being booked. */
public class FlightValidationDialog extends Dialog {

    public FlightValidationDialog(Activity activity, FlightValidationModel model) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flight_validation);
        // Back key and outside taps cannot close it.
        setCancelable(false);
        StringBuilder flights = new StringBuilder();
        // Both the segment list and the passenger list are iterated without null checks.
        for (FlightValidationSegment segment : model.getSegmentList()) {
            // A separator is added only between entries, so there is none at the end; two segments
            // give exactly two lines.
            if (flights.length() > 0) {
                flights.append('\n');
            }
            flights.append(DateUtil.formatDate(segment.getDepartTime(), "MM-dd HH:mm")).append("  ")
                    .append(segment.getDepartCityName()).append(" - ").append(segment.getArrivalCityName());
        }
        StringBuilder names = new StringBuilder();
        for (PassengerModel passenger : model.getPassengerList()) {
            if (names.length() > 0) {
                names.append("、");
            }
            // The passenger name is used when it is not empty; a null or empty one falls back to
            // the English name.
            names.append(TextUtils.isEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName());
        }
        AppViewUtil.setText(getWindow().getDecorView(), R.id.flight_validation_flights, flights);
        AppViewUtil.setText(getWindow().getDecorView(), R.id.flight_validation_passengers, names);
    }
}
