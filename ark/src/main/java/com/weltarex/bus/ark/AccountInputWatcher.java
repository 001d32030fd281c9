package com.weltarex.bus.ark;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing in the 12306 user name or password shows the clear button of the input being typed in while it holds text. */
class AccountInputWatcher implements TextWatcher {
    private final LoginBy12306Activity activity;

    AccountInputWatcher(LoginBy12306Activity activity) {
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
        InputFocusListener.showClearButtons(activity);
    }
}
