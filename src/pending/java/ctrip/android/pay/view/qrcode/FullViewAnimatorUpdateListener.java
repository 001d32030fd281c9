/*
 * Animates the background colour of a QRCodeFullView: on every frame of a ValueAnimator, the
 * current animated value is applied as the view's background colour.
 */
package ctrip.android.pay.view.qrcode;

import android.animation.ValueAnimator;

import hotfix.patch.dispatch.PatchDispatcher;

public class FullViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public QRCodeFullView mQRCodeFullView = null;

    public FullViewAnimatorUpdateListener(QRCodeFullView qrCodeFullView) {
        mQRCodeFullView = qrCodeFullView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // a loaded hotfix patch replaces the method body
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{animation}, this);
            return;
        }
        // The animator must produce Integer values, such as those from an ARGB evaluator; any
        // other type throws ClassCastException on this cast.
        int color = (int) animation.getAnimatedValue();
        mQRCodeFullView.setBackgroundColor(color);
    }
}
