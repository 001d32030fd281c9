package com.weltarex.bus.ark.bus.activity;

import android.content.DialogInterface;

/** The booking notice of a bus sold in advance was read: the form can be filled. */
class BookHintCallback implements DialogInterface.OnClickListener {
    private final BusOrderInputActivity activity;

    BookHintCallback(BusOrderInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
