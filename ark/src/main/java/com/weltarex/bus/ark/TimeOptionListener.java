package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** A departure time range of the filter (its text on the box) was ticked or unticked; the list is filtered when the filter closes. */
class TimeOptionListener implements CompoundButton.OnCheckedChangeListener {
    private final T6TrainSelectActivityForMX activity;

    TimeOptionListener(T6TrainSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        String range = box.getText().toString().trim();
        if (checked) {
            activity.timeRangeFilters.add(range);
        } else {
            activity.timeRangeFilters.remove(range);
        }
    }
}
