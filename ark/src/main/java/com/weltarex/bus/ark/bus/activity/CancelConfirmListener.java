package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** Cancelling the bus order was confirmed: the server cancels it. */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    private final BusOrderDetailActivity activity;

    CancelConfirmListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startTask("cancelOrderTask", true);
    }
}
