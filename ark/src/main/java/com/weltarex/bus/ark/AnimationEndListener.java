package com.weltarex.bus.ark;

import android.view.View;
import android.view.animation.Animation;

/** When the stations' swap slide ends, the sliding copies give way to the station labels again. */
class AnimationEndListener implements Animation.AnimationListener {
    private final TrainQueryActivity activity;

    AnimationEndListener(TrainQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.swapFromText.setVisibility(View.GONE);
        activity.swapToText.setVisibility(View.GONE);
        activity.fromStationText.setVisibility(View.VISIBLE);
        activity.toStationText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
