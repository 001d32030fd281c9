package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** The return confirmed: the T6 refund screen first asks the ark server whether the ticket may be returned. */
class DialogClickListener implements DialogInterface.OnClickListener {
    private final T6ReturnTicketManagerActivity activity;

    DialogClickListener(T6ReturnTicketManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startRequest("RETURN_TICKET_ZL_CHECK", true);
        }
    }
}
