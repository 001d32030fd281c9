package com.weltarex.bus.ark;

import android.view.View;
import android.widget.EditText;

/** The station input the user is in: its row is marked, and the list shows the stations matching its text. */
class FocusChangeListener implements View.OnFocusChangeListener {
    private final StationChooseActivity activity;

    FocusChangeListener(StationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.fromLayout.setSelected(v == activity.fromInput);
            activity.toLayout.setSelected(v == activity.toInput);
            SearchTextWatcher.showMatches(activity, ((EditText) v).getText().toString());
        }
    }
}
