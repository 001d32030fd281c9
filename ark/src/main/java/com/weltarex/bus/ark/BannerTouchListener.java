package com.weltarex.bus.ark;

import android.view.MotionEvent;
import android.view.View;

/** While the user holds the banner it doesn't turn by itself. */
class BannerTouchListener implements View.OnTouchListener {
    private final TrainQueryActivity activity;

    BannerTouchListener(TrainQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        activity.isstart = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        return false;
    }
}
