package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** The cancel of the favourites' delete question: closes it, nothing deleted. */
class DialogCancelListener implements DialogInterface.OnClickListener {

    DialogCancelListener(FavoriteActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
