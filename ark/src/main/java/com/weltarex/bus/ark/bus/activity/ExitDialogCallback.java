/*
 * Dismisses the confirmation dialog first and then finishes the form's activity, so the dialog is
 * closed before the screen goes.
 */
package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** Leaving the unfinished bus order form was confirmed. */
class ExitDialogCallback implements DialogInterface.OnClickListener {
    private final BusOrderInputActivity activity;

    ExitDialogCallback(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
