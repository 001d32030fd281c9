package com.weltarex.bus.ark.bus.activity;

import android.widget.RadioGroup;

/** A sort order was picked: the list is ordered by it and the choice closes. */
class SortRadioListener implements RadioGroup.OnCheckedChangeListener {
    private final BusSelectActivityForMX activity;

    SortRadioListener(BusSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.applyFilters();
        activity.priceFilterPopup.dismiss();
    }
}
