package com.weltarex.bus.ark;

import android.content.DialogInterface;

/** The notice's first button (buttons[0]) declines it: the service chosen before stays. */
class InsureNoticeNegativeListener implements DialogInterface.OnClickListener {
    InsureNoticeNegativeListener(OrderSelectInsureActivity activity, String[] buttons, String target, int position) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
