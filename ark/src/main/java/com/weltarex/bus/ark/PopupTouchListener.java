package com.weltarex.bus.ark;

import android.view.MotionEvent;
import android.view.View;

/** A touch well above the sort choice of the server's train list closes it. */
class PopupTouchListener implements View.OnTouchListener {
    private final TrainSelectActivity activity;

    PopupTouchListener(TrainSelectActivity activity, View content) {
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
