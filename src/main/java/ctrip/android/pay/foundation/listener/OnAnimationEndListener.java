package ctrip.android.pay.foundation.listener;

/** Told when an animation of the pay screens has ended. */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
