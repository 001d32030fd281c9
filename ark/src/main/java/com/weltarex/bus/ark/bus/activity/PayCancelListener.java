package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The payment of the bus order was given up: the order is loaded again and, still payable, said to be unpaid. */
class PayCancelListener implements DialogInterface.OnClickListener {
    private final BusOrderDetailActivity activity;

    PayCancelListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payFailed = true;
        activity.loadOrderDetail();
    }
}
