/*
 * Starts a 300 ms translate animation on a view, measured in the view's own width and height, and
 * calls an optional listener when it ends. Entering moves from an offscreen point to the view's
 * place; leaving moves from its place out to that point.
 */
package ctrip.android.pay.foundation.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import ctrip.android.pay.foundation.listener.OnAnimationEndListener;

/** Slides a pay dialog in (or out): type 0 from the bottom, 1 from the right, 2 from the left. */
public class QuickPayAnimManager {
    public static final int FROM_BOTTOM = 0;
    public static final int FROM_RIGHT = 1;
    public static final int FROM_LEFT = 2;
    private static final long DURATION = 300;

    public static void dialogInWithAnimation(Context context, QuickPayAnimInfo info, View view) {
        dialogInWithAnimation(context, info, view, null);
    }

    public static void dialogInWithAnimation(Context context, QuickPayAnimInfo info, View view, final OnAnimationEndListener listener) {
        // The type picks that point in view sizes: FROM_RIGHT gives x 1, FROM_LEFT gives x -1 and
        // FROM_BOTTOM gives y 1. Any other type gives 0 on both axes, so the view does not move.
        float x = info.type == FROM_RIGHT ? 1f : info.type == FROM_LEFT ? -1f : 0f;
        float y = info.type == FROM_BOTTOM ? 1f : 0f;
        Animation animation = info.isOut
                ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The listener may be null, and the end is then ignored.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        view.startAnimation(animation);
    }
}
