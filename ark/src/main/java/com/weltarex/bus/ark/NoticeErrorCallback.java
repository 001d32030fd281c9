package com.weltarex.bus.ark;

import android.view.View;

/** The row below the coupons leaves the chooser without changing the choice. */
class NoticeErrorCallback implements View.OnClickListener {
    private final ChooseCouponActivity activity;

    NoticeErrorCallback(ChooseCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
