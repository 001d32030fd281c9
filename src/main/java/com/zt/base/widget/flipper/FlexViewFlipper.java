/*
 * Sets up the flipper to change child every 3 seconds, the new child sliding up from below while
 * the old one leaves upward.
 */
package com.zt.base.widget.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/** Flips through its children every few seconds, each sliding up into view. */
public class FlexViewFlipper extends ViewFlipper {

    public FlexViewFlipper(Context context) {
        this(context, null);
    }

    public FlexViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1, 0));
        setOutAnimation(slide(0, -1));
    }

    private static Animation slide(float from, float to) {
        // Moves only vertically, by fractions of the view's own height: 1 to 0 brings a child up
        // from one height below, and 0 to -1 pushes it up and out.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(400);
        return animation;
    }

    /** With one child there is nothing to flip to. */
    @Override
    public void startFlipping() {
        // With one child or none, flipping is stopped instead.
        if (getChildCount() > 1) {
            super.startFlipping();
        } else {
            stopFlipping();
        }
    }
}
