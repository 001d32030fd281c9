/*
 * Blocks taps on one view while an animation plays: the view is made unclickable when the
 * animation starts and clickable again when it ends. Each callback first hands its argument to a
 * patch when PatchDispatcher.getPatch returns one, and then skips its own body.
 */
package ctrip.android.pay.view.qrcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 *  Description: listener for animation to change click status
 */

public class ViewAnimatorListenerAdapter extends AnimatorListenerAdapter {

    public ViewAnimatorListenerAdapter(View view) {
        mView = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{animation}, this);
            return;
        }
        mView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{animation}, this);
            return;
        }
        mView.setClickable(true);
    }

    public View mView = null;
}
