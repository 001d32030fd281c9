/*
 * Puts BusSelectActivity's departure time tab back to its idle look whenever the popup it is set
 * on is dismissed.
 */
package com.weltarex.bus.ark.bus.activity;

import android.widget.PopupWindow;

import com.weltarex.bus.ark.R;

/** The departure time filter closed: its tab reads as a tab again. */
class TimePopupDismissListener implements PopupWindow.OnDismissListener {
    private final BusSelectActivity activity;

    TimePopupDismissListener(BusSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Label, colour and arrow are all reset, so no trace of an open popup stays on the tab.
        activity.timeText.setText(R.string.ark_bus_time_filter);
        activity.timeText.setTextColor(activity.getResources().getColor(R.color.bus_home_text));
        activity.timeArrow.setBackgroundResource(R.drawable.ic_arrow_down);
    }
}
