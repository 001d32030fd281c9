package com.weltarex.bus.ark;

import android.view.MotionEvent;
import android.view.View;

/** A touch well above the sort choice of the MX train list closes it. */
class SortPopupTouchListener implements View.OnTouchListener {
    private final T6TrainSelectActivityForMX activity;

    SortPopupTouchListener(T6TrainSelectActivityForMX activity, View content) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null && event.getY() < -70) {
            activity.sortPopup.dismiss();
            return true;
        }
        return false;
    }
}
