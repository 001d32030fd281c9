package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.helper.Navigator;

/** Alipay left unpaid and cancelled: the wait-pay screen offers the other ways to pay. */
class PayOptionListener implements DialogInterface.OnClickListener {
    private final OrderWaitPayActivity activity;

    PayOptionListener(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.toPayTypeSelect(activity, activity.payType, activity.payBank);
    }
}
