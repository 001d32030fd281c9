package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** A train type of the filter (its text on the box) was ticked or unticked; the list is filtered when the filter closes. */
class TrainTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final TrainSelectActivity activity;

    TrainTypeCheckListener(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        String type = box.getText().toString().trim();
        if (checked) {
            activity.selectedTrainTypes.add(type);
        } else {
            activity.selectedTrainTypes.remove(type);
        }
    }
}
