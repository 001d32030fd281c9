package com.weltarex.bus.ark;

import android.view.View;

/** Moving between the 12306 sign-in inputs shows only the clear button of the focused input, when it holds text. */
class InputFocusListener implements View.OnFocusChangeListener {
    private final LoginBy12306Activity activity;

    InputFocusListener(LoginBy12306Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        showClearButtons(activity);
    }

    static void showClearButtons(LoginBy12306Activity activity) {
        LoginBy12306Activity.hideClearButtons(activity);
        if (activity.userNameInput.hasFocus() && activity.userNameInput.length() > 0) {
            activity.clearUserButton.setVisibility(View.VISIBLE);
        } else if (activity.passwordInput.hasFocus() && activity.passwordInput.length() > 0) {
            activity.clearPasswordButton.setVisibility(View.VISIBLE);
        }
    }
}
