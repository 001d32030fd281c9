package com.weltarex.bus.ark.bus.activity;

import android.view.View;

/** A tap on the contact mobile: once the keyboard is up, the form scrolls to the field. */
class ClickListener implements View.OnClickListener {
    static final long KEYBOARD_DELAY = 300;
    private final BusOrderInputActivity activity;

    ClickListener(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.taskHandler.postDelayed(activity.delayedTask, KEYBOARD_DELAY);
    }
}
