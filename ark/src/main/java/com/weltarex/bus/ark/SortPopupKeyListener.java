package com.weltarex.bus.ark;

import android.view.KeyEvent;
import android.view.View;

/** Back while the sort choice of the MX train list is open closes it and the list. */
class SortPopupKeyListener implements View.OnKeyListener {
    private final T6TrainSelectActivityForMX activity;

    SortPopupKeyListener(T6TrainSelectActivityForMX activity) {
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
