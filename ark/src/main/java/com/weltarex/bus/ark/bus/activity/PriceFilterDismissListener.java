/*
 * Restores BusSelectActivityForMX's sort tab to its idle look each time the price filter popup
 * closes.
 */
package com.weltarex.bus.ark.bus.activity;

import android.widget.PopupWindow;

import com.weltarex.bus.ark.R;

/** The sort choice closed: its tab reads as a tab again. */
class PriceFilterDismissListener implements PopupWindow.OnDismissListener {
    private final BusSelectActivityForMX activity;

    PriceFilterDismissListener(BusSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Runs on any dismissal, so the label ends as the sort string whichever order was picked.
        activity.priceFilterLabel.setText(R.string.ark_bus_sort);
        activity.priceFilterLabel.setTextColor(activity.getResources().getColor(R.color.bus_home_text));
        activity.priceFilterArrow.setBackgroundResource(R.drawable.ic_arrow_down);
    }
}
