package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** A departure time range of the filter (its text on the box) was ticked or unticked; the list is filtered when the filter closes. */
class SeatTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final TrainSelectActivity activity;

    SeatTypeCheckListener(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        String range = box.getText().toString().trim();
        if (checked) {
            activity.selectedTimeRanges.add(range);
        } else {
            activity.selectedTimeRanges.remove(range);
        }
    }
}
