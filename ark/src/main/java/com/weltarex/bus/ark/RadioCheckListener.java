package com.weltarex.bus.ark;

import android.widget.RadioGroup;

import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.util.AppUtil;

/** Checking the home's bus or train tab shows its page and keeps it as the tab the home opens on. */
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final TrainQueryActivity activity;

    RadioCheckListener(TrainQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean train = checkedId == R.id.train_radiu_button;
        activity.mainPager.setCurrentItem(train ? 1 : 0, true);
        PrefsHelper.putString(AppUtil.HOME_TAB, train ? "train" : "bus");
    }
}
