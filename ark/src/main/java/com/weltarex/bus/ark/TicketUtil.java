package com.weltarex.bus.ark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The return-ticket screen's confirmation of the tickets chosen to return. */
public class TicketUtil {

    /** What the user answers the confirmation. */
    public interface OnDialogMessageListener {
        void doPositiveAction();

        void doNegativeAction();
    }

    /**
     * Asks on the activity whether the count tickets of names are to be returned (view is the button that
     * was tapped); buttons are the confirming and the declining button's texts.
     */
    public static void makeTotalTicketMessage(Activity activity, View view, int count, final OnDialogMessageListener listener,
                                              String names, String[] buttons) {
        new AlertDialog.Builder(activity).setTitle("退票")
                .setMessage(String.format("确定要退以下%d张车票吗？\n%s", count, names))
                .setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doPositiveAction();
                    }
                })
                .setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doNegativeAction();
                    }
                }).show();
    }
}
