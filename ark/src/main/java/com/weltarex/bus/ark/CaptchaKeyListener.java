/*
 * Lets the enter key of the captcha input close the keyboard and start the 12306 sign-in.
 */
package com.weltarex.bus.ark;

import android.view.KeyEvent;
import android.view.View;

/** The enter key in the captcha input signs in to 12306. */
class CaptchaKeyListener implements View.OnKeyListener {
    private final LoginBy12306Activity activity;

    CaptchaKeyListener(LoginBy12306Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Both the down and up events of enter are consumed, but only the up event signs in, so
        // one press starts one login.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            LoginBy12306Activity.hideKeyboard(activity);
            activity.login();
        }
        return true;
    }
}
