package com.weltarex.bus.ark;

import android.view.View;

/** The clear button of the phone number shows while the phone input has the focus and holds text. */
class PhoneFocusListener implements View.OnFocusChangeListener {
    private final BoudWeltaRexActivity activity;

    PhoneFocusListener(BoudWeltaRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showClearButton(activity);
    }

    static void showClearButton(BoudWeltaRexActivity activity) {
        if (activity.phoneEdit.hasFocus() && activity.phoneEdit.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            BoudWeltaRexActivity.hideClearButton(activity);
        }
    }
}
