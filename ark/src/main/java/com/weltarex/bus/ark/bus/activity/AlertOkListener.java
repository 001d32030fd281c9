package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The notice why a bus can't be booked was read. */
class AlertOkListener implements DialogInterface.OnClickListener {
    private final BusSelectActivityForMX activity;

    AlertOkListener(BusSelectActivityForMX activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
