package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

import com.weltarex.bus.ark.helper.Navigator;

/** Back from the web payment, the user had a problem paying: the server's payment help opens. */
class PayProblemListener implements DialogInterface.OnClickListener {
    private final BusOrderDetailActivity activity;

    PayProblemListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.openPayHelp(activity);
        activity.loadOrderDetail();
    }
}
