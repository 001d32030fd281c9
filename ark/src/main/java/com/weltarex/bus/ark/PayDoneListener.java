package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** After the pay page the user reports the payment done: the order is loaded again to see its state. */
class PayDoneListener implements DialogInterface.OnClickListener {
    private final OrderWaitPayActivity activity;

    PayDoneListener(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startLoading();
    }
}
