package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** Alipay paid the bus order: the server is told, then the order is loaded again. */
class PaySuccessListener implements DialogInterface.OnClickListener {
    private final BusOrderDetailActivity activity;

    PaySuccessListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startTask("alipayNotifyTask", true);
    }
}
