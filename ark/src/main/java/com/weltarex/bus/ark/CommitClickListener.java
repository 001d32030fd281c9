/*
 * Guards the refund screen's commit button. Without a chosen ticket it shows a toast; otherwise it
 * opens a confirm dialog whose two buttons both go to the activity's dialog listener.
 */
package com.weltarex.bus.ark;

import android.app.AlertDialog;
import android.view.View;

/** The T6 refund screen's return button: asks to confirm the return of the chosen ticket. */
class CommitClickListener implements View.OnClickListener {
    private final T6ReturnTicketManagerActivity activity;

    CommitClickListener(T6ReturnTicketManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pendingTicket == null) {
            activity.showToast("请选择要退的车票！");
            return;
        }
        // The passenger's name fills the %s of the message. The same listener receives both
        // buttons, so it has to tell them apart by its which argument.
        new AlertDialog.Builder(activity).setTitle("退票")
                .setMessage(String.format("确定要退%s的车票吗？", activity.pendingTicket.getPassengerName()))
                .setPositiveButton("确定退票", activity.dialogClickListener)
                .setNegativeButton("取消", activity.dialogClickListener).show();
    }
}
