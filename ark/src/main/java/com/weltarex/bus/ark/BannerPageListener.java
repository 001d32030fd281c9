package com.weltarex.bus.ark;

import androidx.viewpager.widget.ViewPager;

/** The banner shown: its dot lights up and the automatic turn goes on from it. */
class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final TrainQueryActivity activity;

    BannerPageListener(TrainQueryActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        if (activity.bannerDots != null) {
            for (int i = 0; i < activity.bannerDots.length; i++) {
                activity.bannerDots[i].setBackgroundResource(i == position ? R.drawable.dot_on : R.drawable.dot_off);
            }
        }
    }
}
