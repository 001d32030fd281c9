package com.weltarex.bus.ark;

import android.widget.RadioGroup;

/** Another sort order was chosen: the server's train list is sorted by it. */
class SortGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final TrainSelectActivity activity;

    SortGroupCheckListener(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.applySortSelection();
    }
}
