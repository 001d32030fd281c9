package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** Back from the web payment, the user says it is done: the order is loaded again and, still payable, said to be unpaid. */
class PayDoneListener implements DialogInterface.OnClickListener {
    private final BusOrderDetailActivity activity;

    PayDoneListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payFailed = true;
        activity.loadOrderDetail();
    }
}
