package com.zt.flight.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** A short pulse drawing the eye to a view. */
public class AnimHelper {

    /** Grows the view a little and back, repeatCount more times after the first, each way durationMillis / 2. */
    public static void animateView(View view, int durationMillis, int repeatCount) {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(durationMillis / 2);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(repeatCount * 2 + 1);
        view.startAnimation(pulse);
    }
}
