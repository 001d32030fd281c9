package app.modules.flight.home.widget.tip;

import android.animation.AnimatorSet;

/** Animates the flight home's round-trip tip; keeps the animation it runs. */
public class RoundTipAnimator {

    private AnimatorSet mAnim;

    public AnimatorSet getMAnim() {
        return mAnim;
    }

    public void setMAnim(AnimatorSet mAnim) {
        this.mAnim = mAnim;
    }
}
