package com.weltarex.bus.ark;

import android.content.DialogInterface;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.util.StringUtils;

/**
 * The notice's second button (buttons[1]) accepts it: the service is chosen. A notice with a target
 * asks for the 12306 sign-in first: the service is chosen when it answers RESULT_OK (request 22),
 * and the screen then closes with OrderSelectInsureActivity.resultSelected.
 */
class InsureNoticePositiveListener implements DialogInterface.OnClickListener {
    private final OrderSelectInsureActivity activity;
    private final String target;
    private final int position;

    InsureNoticePositiveListener(OrderSelectInsureActivity activity, String[] buttons, String target, int position) {
        this.activity = activity;
        this.target = target;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (StringUtils.isEmpty(target)) {
            activity.selectItem(position);
        } else {
            activity.selectedIndex = position;
            Navigator.toLogin12306(activity, false, false);
        }
    }
}
