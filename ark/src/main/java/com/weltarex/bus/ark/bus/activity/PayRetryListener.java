package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The bus order was not paid and the user tries again. */
class PayRetryListener implements DialogInterface.OnClickListener {
    private final BusOrderDetailActivity activity;

    PayRetryListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payOrder();
    }
}
