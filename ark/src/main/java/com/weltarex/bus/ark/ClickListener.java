package com.weltarex.bus.ark;

import androidx.viewpager.widget.ViewPager;

/** Turning the favourites pager to the bus (0) or train (1) page checks that tab. */
class ClickListener extends ViewPager.SimpleOnPageChangeListener {
    private final FavoriteActivity activity;

    ClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.rg.check(position == 0 ? R.id.rb_bus : R.id.rb_train);
    }
}
