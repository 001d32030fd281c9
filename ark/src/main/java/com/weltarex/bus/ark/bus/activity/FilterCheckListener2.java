package com.weltarex.bus.ark.bus.activity;

import android.widget.CompoundButton;

/** A departure time slot (the index-th item, its text on the box) was ticked or unticked. */
class FilterCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    private final BusSelectActivityForMX activity;
    private final int index;

    FilterCheckListener2(BusSelectActivityForMX activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        String slot = box.getText().toString();
        if (checked) {
            activity.timeSlots.add(slot);
        } else {
            activity.timeSlots.remove(slot);
        }
        activity.applyFilters();
    }
}
