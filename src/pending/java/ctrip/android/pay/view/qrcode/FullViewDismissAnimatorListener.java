/*
 * Drives the dismiss animation of a QRCodeFullView. At the start it stops the view and its current
 * image from taking clicks; at the end it hides the full view, shows mInImageView again and clears
 * mAtomicBoolean. Cancel and repeat only forward to a loaded patch.
 */
package ctrip.android.pay.view.qrcode;

import android.animation.Animator;
import android.view.View;

import hotfix.patch.dispatch.PatchDispatcher;

public class FullViewDismissAnimatorListener implements Animator.AnimatorListener {
    public QRCodeFullView mQRCodeFullView = null;

    public FullViewDismissAnimatorListener(QRCodeFullView qrCodeFullView) {
        mQRCodeFullView = qrCodeFullView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // a loaded hotfix patch replaces the method body
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{animator}, this);
            return;
        }
        // Blocks taps on the view and its current image while the animation runs, so a click
        // cannot act in the middle of the dismiss.
        mQRCodeFullView.setClickable(false);
        mQRCodeFullView.mCurrentImageView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{animator}, this);
            return;
        }
        // Android also calls onAnimationEnd after onAnimationCancel, so this cleanup runs even
        // when the animation is cancelled.
        mQRCodeFullView.setVisibility(View.GONE);
        mQRCodeFullView.mInImageView.setVisibility(View.VISIBLE);
        // The flag is cleared only after the view has been hidden and the inner image shown.
        mQRCodeFullView.mAtomicBoolean.set(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{animator}, this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{animator}, this);
        }
    }
}
