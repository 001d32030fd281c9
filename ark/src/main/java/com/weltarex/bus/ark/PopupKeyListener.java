package com.weltarex.bus.ark;

import android.view.KeyEvent;
import android.view.View;

/** Back while the sort choice of the server's train list is open closes it and the list. */
class PopupKeyListener implements View.OnKeyListener {
    private final TrainSelectActivity activity;

    PopupKeyListener(TrainSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.sortPopup.dismiss();
            activity.finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
