package com.weltarex.bus.ark.bus.activity;

import android.view.View;
import android.widget.AdapterView;

/** A bus of the list was picked: whether it can be booked is checked, then its order form opens. */
class BusItemClickListener implements AdapterView.OnItemClickListener {
    private final BusSelectActivity activity;

    BusItemClickListener(BusSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.queryModel = activity.displayedBuses.get(position);
        activity.startTask(BusSelectActivity.CHECK_BOOK, true);
    }
}
