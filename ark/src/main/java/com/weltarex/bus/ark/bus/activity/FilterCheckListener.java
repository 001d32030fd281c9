package com.weltarex.bus.ark.bus.activity;

import android.widget.CompoundButton;

/** A departure time range (the index-th filter item, its text on the box) was ticked or unticked. */
class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final BusSelectActivity activity;
    private final int index;

    FilterCheckListener(BusSelectActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        String range = box.getText().toString();
        if (checked) {
            activity.selectedTimeRanges.add(range);
        } else {
            activity.selectedTimeRanges.remove(range);
        }
        activity.filterBuses();
    }
}
