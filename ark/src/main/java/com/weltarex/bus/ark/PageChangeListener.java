package com.weltarex.bus.ark;

import androidx.viewpager.widget.ViewPager;

/** Turning the home's pager to the bus (0) or train (1) page checks that tab. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final TrainQueryActivity activity;

    PageChangeListener(TrainQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.mTypeRadioGroup.check(position == 0 ? R.id.bus_radiu_button : R.id.train_radiu_button);
    }
}
