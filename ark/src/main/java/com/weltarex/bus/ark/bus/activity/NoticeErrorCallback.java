package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The notice why the bus order may not be booked now was read: the form stays. */
class NoticeErrorCallback implements DialogInterface.OnClickListener {
    private final BusOrderInputActivity activity;

    NoticeErrorCallback(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
