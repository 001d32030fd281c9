package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** A train type of the filter (its text on the box) was ticked or unticked; the list is filtered when the filter closes. */
class TrainTypeOptionListener implements CompoundButton.OnCheckedChangeListener {
    private final T6TrainSelectActivityForMX activity;

    TrainTypeOptionListener(T6TrainSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        String type = box.getText().toString().trim();
        if (checked) {
            activity.trainTypeFilters.add(type);
        } else {
            activity.trainTypeFilters.remove(type);
        }
    }
}
