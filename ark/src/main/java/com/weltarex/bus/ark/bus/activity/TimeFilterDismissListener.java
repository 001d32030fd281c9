/*
 * Restores BusSelectActivityForMX's departure time tab to its idle look each time the time filter
 * popup is dismissed.
 */
package com.weltarex.bus.ark.bus.activity;

import android.widget.PopupWindow;

import com.weltarex.bus.ark.R;

/** The departure time filter closed: its tab reads as a tab again. */
class TimeFilterDismissListener implements PopupWindow.OnDismissListener {
    private final BusSelectActivityForMX activity;

    TimeFilterDismissListener(BusSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The label returns to the plain time filter string whatever range was chosen, along with
        // the home text colour and a down arrow.
        activity.timeFilterLabel.setText(R.string.ark_bus_time_filter);
        activity.timeFilterLabel.setTextColor(activity.getResources().getColor(R.color.bus_home_text));
        activity.timeFilterArrow.setBackgroundResource(R.drawable.ic_arrow_down);
    }
}
