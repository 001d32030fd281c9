/*
 * Hides the soft keyboard from the contact mobile field's window when Enter is released, and
 * consumes that release.
 */
package com.weltarex.bus.ark.bus.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Enter on the contact mobile closes the keyboard. */
class MobileKeyListener implements View.OnKeyListener {
    private final BusOrderInputActivity activity;

    MobileKeyListener(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The Enter key-down and every other key return false, so the field keeps its usual key
        // handling and typing.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }
}
