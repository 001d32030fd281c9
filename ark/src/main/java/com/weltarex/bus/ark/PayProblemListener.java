package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.helper.Navigator;

/** After the pay page the user reports a problem: the order is loaded again (still unpaid, it says so) and the pay help opens. */
class PayProblemListener implements DialogInterface.OnClickListener {
    private final OrderWaitPayActivity activity;

    PayProblemListener(OrderWaitPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payFailurePending = true;
        activity.startLoading();
        Navigator.openPayHelp(activity);
    }
}
