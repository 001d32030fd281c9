package com.weltarex.bus.ark;

import android.graphics.Color;
import android.widget.PopupWindow;

/**
 * A popup of a train list's bottom bar closed: on the server's train list it is the train type and
 * time filter, whose tab reads as a tab again and whose choices now filter the list; on the MX list it
 * is the sort choice, whose tab reads as a tab again.
 */
class SortPopupDismissListener implements PopupWindow.OnDismissListener {
    private TrainSelectActivity trainSelect;
    private T6TrainSelectActivityForMX mxTrainSelect;

    SortPopupDismissListener(TrainSelectActivity activity) {
        trainSelect = activity;
    }

    SortPopupDismissListener(T6TrainSelectActivityForMX activity) {
        mxTrainSelect = activity;
    }

    @Override
    public void onDismiss() {
        if (trainSelect != null) {
            trainSelect.trainTypeDoneText.setText(R.string.ark_train_filter);
            trainSelect.trainTypeDoneText.setTextColor(Color.WHITE);
            trainSelect.trainTypeArrow.setBackgroundResource(R.drawable.travel_uptriangle);
            trainSelect.applyFilters();
        } else {
            mxTrainSelect.sortText.setText(R.string.ark_bus_sort);
            mxTrainSelect.sortText.setTextColor(Color.WHITE);
            mxTrainSelect.sortIcon.setBackgroundResource(R.drawable.tab_down);
        }
    }
}
