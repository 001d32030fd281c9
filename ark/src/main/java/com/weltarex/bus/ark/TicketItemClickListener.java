package com.weltarex.bus.ark;

import android.view.View;
import android.widget.CheckBox;

import com.weltarex.bus.ark.model.PassengerTicket;

/** Tapping a ticket row of the T6 refund screen chooses that ticket alone to return, or tapping it again none. */
class TicketItemClickListener implements View.OnClickListener {
    private final T6ReturnTicketManagerActivity activity;
    private final CheckBox checkBox;
    private final PassengerTicket ticket;

    TicketItemClickListener(T6ReturnTicketManagerActivity activity, CheckBox checkBox, PassengerTicket ticket) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.ticket = ticket;
    }

    @Override
    public void onClick(View v) {
        boolean choose = !checkBox.isChecked();
        for (CheckBox box : activity.checkBoxes) {
            box.setChecked(false);
        }
        checkBox.setChecked(choose);
        activity.pendingTicket = choose ? ticket : null;
    }
}
