package com.weltarex.bus.ark;

import android.widget.CompoundButton;

/** Ticking the radio button of a coupon row chooses that row. */
class DelayedTask implements CompoundButton.OnCheckedChangeListener {
    private final ChooseCouponActivity activity;
    private final int index;

    DelayedTask(ChooseCouponActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            TaskHandler.choose(activity, index);
        }
    }
}
