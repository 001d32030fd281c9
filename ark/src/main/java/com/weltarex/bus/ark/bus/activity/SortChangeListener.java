package com.weltarex.bus.ark.bus.activity;

import android.widget.RadioGroup;

/** A sort order was picked: the list is ordered by it and the choice closes. */
class SortChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final BusSelectActivity activity;

    SortChangeListener(BusSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.filterBuses();
        activity.pricePopup.dismiss();
    }
}
