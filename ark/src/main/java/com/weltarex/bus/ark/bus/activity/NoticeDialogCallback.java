package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The server's answer why the bus order was not booked was read: the form stays for another try. */
class NoticeDialogCallback implements DialogInterface.OnClickListener {
    private final BusOrderInputActivity activity;

    NoticeDialogCallback(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
