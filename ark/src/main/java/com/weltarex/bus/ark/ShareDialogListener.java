package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.helper.Navigator;

/** The OK of the notice that replaces the train search: opens the page the server named. */
class ShareDialogListener implements DialogInterface.OnClickListener {
    private final TrainQueryActivity activity;
    private final String url;

    ShareDialogListener(TrainQueryActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.openWebPage(activity, activity.getString(R.string.app_name), url);
    }
}
