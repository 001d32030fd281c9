/*
 * Watches the captcha input and closes the keyboard as soon as the input holds enough characters.
 */
package com.weltarex.bus.ark;

import android.text.Editable;
import android.text.TextWatcher;

/** Once the four characters of the 12306 captcha are typed, the keyboard closes. */
class CaptchaWatcher implements TextWatcher {
    static final int CAPTCHA_LENGTH = 4;
    private final LoginBy12306Activity activity;

    CaptchaWatcher(LoginBy12306Activity activity) {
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
        // The test is "at least", not "exactly", so pasting five characters also closes the
        // keyboard. Each later edit at or above that length calls hideKeyboard again.
        if (s.length() >= CAPTCHA_LENGTH) {
            LoginBy12306Activity.hideKeyboard(activity);
        }
    }
}
