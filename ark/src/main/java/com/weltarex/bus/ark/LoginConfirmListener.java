/*
 * Opens the 12306 sign-in with the account that placed the T6 order filled in, and passes along
 * the saved bound status.
 */
package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.PrefsHelper;

/** The T6 order is another 12306 account's: its sign-in opens with that account filled in. */
class LoginConfirmListener implements DialogInterface.OnClickListener {
    private final T6ReturnTicketManagerActivity activity;
    private final String orderUser;

    LoginConfirmListener(T6ReturnTicketManagerActivity activity, String orderUser) {
        this.activity = activity;
        this.orderUser = orderUser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored "boundStatus" flag is read when the button is clicked, so a change made after
        // the dialog opened is still passed on.
        Navigator.openLogin12306(activity, PrefsHelper.getBoolean("boundStatus"), false, false, orderUser, null);
    }
}
