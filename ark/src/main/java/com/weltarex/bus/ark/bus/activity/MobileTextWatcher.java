/*
 * Shows the clear button whenever the field has text, on each change, without checking focus;
 * FocusChangeListener adds the focus check when focus moves.
 */
package com.weltarex.bus.ark.bus.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The contact mobile changed: its clear button shows while there is text. */
class MobileTextWatcher implements TextWatcher {
    private final BusOrderInputActivity activity;

    MobileTextWatcher(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the button's space in the layout, so the field does not shift as its
        // text appears and goes.
        activity.clearMobileButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
