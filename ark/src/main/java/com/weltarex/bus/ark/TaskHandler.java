package com.weltarex.bus.ark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Tapping a coupon row chooses it: the chooser answers with its index under "SelectedIndex" (0 is no coupon). */
class TaskHandler implements View.OnClickListener {
    private final ChooseCouponActivity activity;
    private final int index;

    TaskHandler(ChooseCouponActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        choose(activity, index);
    }

    static void choose(ChooseCouponActivity activity, int index) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SelectedIndex", index));
        activity.finish();
    }
}
