package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The notice why a bus can't be booked was read. */
class DialogOkListener implements DialogInterface.OnClickListener {
    private final BusSelectActivity activity;

    DialogOkListener(BusSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
