package com.weltarex.bus.ark;

import android.text.Editable;
import android.text.TextWatcher;

/** Once the four characters of a 12306 captcha are typed on the bound account's sign-in, the keyboard closes. */
class BoundedCaptchaWatcher implements TextWatcher {
    private final Login12306BoundedActivity activity;

    BoundedCaptchaWatcher(Login12306BoundedActivity activity) {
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
        if (s.length() >= CaptchaWatcher.CAPTCHA_LENGTH) {
            Login12306BoundedActivity.hideKeyboard(activity);
        }
    }
}
