package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** Alipay reports the order paid: the wait-pay screen tells the server, then loads the order again. */
class PayDialogListener implements DialogInterface.OnClickListener {
    private final OrderWaitPayActivity activity;

    PayDialogListener(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startTask("alipayNotifyTask");
    }
}
