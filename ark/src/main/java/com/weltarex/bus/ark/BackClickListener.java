package com.weltarex.bus.ark;

import android.view.View;

/** The station chooser's back button: answers the stations chosen, as the back key does. */
class BackClickListener implements View.OnClickListener {
    private final StationChooseActivity activity;

    BackClickListener(StationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.confirmSelection();
    }
}
