package com.weltarex.bus.ark.bus.activity;

import android.view.View;

/** The contact mobile's clear button shows only while the field has focus and text. */
class FocusChangeListener implements View.OnFocusChangeListener {
    private final BusOrderInputActivity activity;

    FocusChangeListener(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean show = hasFocus && activity.mobileEdit.getText().length() > 0;
        activity.clearMobileButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
