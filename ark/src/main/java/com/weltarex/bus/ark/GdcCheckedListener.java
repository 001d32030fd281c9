package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** The home's high-speed switch: the train search then asks for high-speed trains only. */
class GdcCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TrainQueryActivity activity;

    GdcCheckedListener(TrainQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.gdcEnabled = checked;
    }
}
