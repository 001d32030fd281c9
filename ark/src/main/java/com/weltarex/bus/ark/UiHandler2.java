package com.weltarex.bus.ark;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The home's main-thread work: message 11 turns the banner to the next picture unless the user holds it. */
class UiHandler2 extends Handler {
    static final int NEXT_BANNER = 11;
    private final TrainQueryActivity activity;

    UiHandler2(TrainQueryActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == NEXT_BANNER && activity.isstart && activity.listAdvImage != null && activity.listAdvImage.size() > 1) {
            activity.currentPage = (activity.currentPage + 1) % activity.listAdvImage.size();
            activity.bannerPager.setCurrentItem(activity.currentPage, true);
        }
    }
}
