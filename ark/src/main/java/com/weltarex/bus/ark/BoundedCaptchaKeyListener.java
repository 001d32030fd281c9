package com.weltarex.bus.ark;

import android.view.KeyEvent;
import android.view.View;

/** The enter key in a captcha input of the bound account's sign-in signs in to 12306. */
class BoundedCaptchaKeyListener implements View.OnKeyListener {
    private final Login12306BoundedActivity activity;

    BoundedCaptchaKeyListener(Login12306BoundedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            Login12306BoundedActivity.hideKeyboard(activity);
            activity.login();
        }
        return true;
    }
}
