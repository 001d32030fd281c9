package com.weltarex.bus.ark;

import android.view.KeyEvent;
import android.view.View;

/** The enter key in the code input signs in with the phone number and code. */
class CodeKeyListener implements View.OnKeyListener {
    private final BoudWeltaRexActivity activity;

    CodeKeyListener(BoudWeltaRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.validateAndLogin();
        }
        return true;
    }
}
