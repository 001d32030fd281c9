package com.weltarex.bus.ark;

import android.graphics.Color;
import android.widget.PopupWindow;

/** The sort choice of the server's train list closed: its tab reads as a tab again. */
class SortPopupDismissListener2 implements PopupWindow.OnDismissListener {
    private final TrainSelectActivity activity;

    SortPopupDismissListener2(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.sortDoneText.setText(R.string.ark_bus_sort);
        activity.sortDoneText.setTextColor(Color.WHITE);
        activity.sortArrow.setBackgroundResource(R.drawable.travel_dropdown);
    }
}
