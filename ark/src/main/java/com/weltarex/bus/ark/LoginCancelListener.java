package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** Not signing in with the T6 order's 12306 account leaves its refund screen. */
class LoginCancelListener implements DialogInterface.OnClickListener {
    private final T6ReturnTicketManagerActivity activity;

    LoginCancelListener(T6ReturnTicketManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
