package com.weltarex.bus.ark;

import android.graphics.Color;
import android.widget.PopupWindow;

/** The train type and time filter of the MX train list closed: its tab reads as a tab again and its choices now filter the list. */
class TimePopupDismissListener implements PopupWindow.OnDismissListener {
    private final T6TrainSelectActivityForMX activity;

    TimePopupDismissListener(T6TrainSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.timeFilterText.setText(R.string.ark_train_time_filter);
        activity.timeFilterText.setTextColor(Color.WHITE);
        activity.timeFilterIcon.setBackgroundResource(R.drawable.tab_up);
        activity.applyFilters();
    }
}
