package com.weltarex.bus.ark;

import android.widget.RadioGroup;

import com.weltarex.bus.ark.helper.PrefsHelper;
import com.weltarex.bus.ark.util.AppUtil;

/** Checking the favourites' bus or train tab shows its page and keeps it as the tab the screen shows. */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final FavoriteActivity activity;

    TabCheckedListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean bus = checkedId == R.id.rb_bus;
        activity.viewPager.setCurrentItem(bus ? 0 : 1, true);
        PrefsHelper.putString(AppUtil.FAVORITE_TAB, bus ? "bus" : "train");
    }
}
