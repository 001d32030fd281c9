package com.weltarex.bus.ark;

import android.view.View;

/** A tap on the empty station list loads the stations again. */
class EmptyClickListener implements View.OnClickListener {
    private final StationChooseActivity activity;

    EmptyClickListener(StationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadStations();
    }
}
