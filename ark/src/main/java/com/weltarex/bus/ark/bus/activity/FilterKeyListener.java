/*
 * Takes the back key only while the price popup is showing and closes it; otherwise it returns
 * false, so back works as usual and can leave the screen.
 */
package com.weltarex.bus.ark.bus.activity;

import android.view.KeyEvent;
import android.view.View;

/** Back while the sort choice is open closes it. */
class FilterKeyListener implements View.OnKeyListener {
    private final BusSelectActivityForMX activity;

    FilterKeyListener(BusSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.priceFilterPopup.isShowing()) {
            activity.priceFilterPopup.dismiss();
            return true;
        }
        return false;
    }
}
