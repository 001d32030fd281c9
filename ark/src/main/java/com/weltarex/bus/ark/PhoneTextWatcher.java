/*
 * Reacts only after an edit has landed, handing the decision to the same visibility check that the
 * focus listener uses.
 */
package com.weltarex.bus.ark;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing the phone number shows its clear button while it holds text. */
class PhoneTextWatcher implements TextWatcher {
    private final BoudWeltaRexActivity activity;

    PhoneTextWatcher(BoudWeltaRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // By now the input's length counts this edit, so deleting the last character takes the
        // hiding branch.
        PhoneFocusListener.showClearButton(activity);
    }
}
