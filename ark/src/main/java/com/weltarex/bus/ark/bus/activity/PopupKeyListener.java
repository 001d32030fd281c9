/*
 * Closes BusSelectActivity's sort popup on the back key while it is showing, and consumes that
 * key; any other key, or back with the popup hidden, is left unconsumed.
 */
package com.weltarex.bus.ark.bus.activity;

import android.view.KeyEvent;
import android.view.View;

/** Back while the sort choice is open closes it. */
class PopupKeyListener implements View.OnKeyListener {
    private final BusSelectActivity activity;

    PopupKeyListener(BusSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.pricePopup.isShowing()) {
            activity.pricePopup.dismiss();
            return true;
        }
        return false;
    }
}
