/*
 * Puts BusSelectActivity's sort tab back to its idle look each time the popup it listens to is
 * dismissed.
 */
package com.weltarex.bus.ark.bus.activity;

import android.widget.PopupWindow;

import com.weltarex.bus.ark.R;

/** The sort choice closed: its tab reads as a tab again. */
class PricePopupDismissListener implements PopupWindow.OnDismissListener {
    private final BusSelectActivity activity;

    PricePopupDismissListener(BusSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The text becomes the plain sort string again, and colour and arrow are likewise reset to
        // the unselected style.
        activity.priceText.setText(R.string.ark_bus_sort);
        activity.priceText.setTextColor(activity.getResources().getColor(R.color.bus_home_text));
        activity.priceArrow.setBackgroundResource(R.drawable.ic_arrow_down);
    }
}
