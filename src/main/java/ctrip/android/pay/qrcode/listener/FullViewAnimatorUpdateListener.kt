/*
 * Sets the full-screen QR view's background to each frame's integer value, giving a background
 * color fade.
 */
package ctrip.android.pay.qrcode.listener

import android.animation.ValueAnimator

import ctrip.android.pay.qrcode.view.QRCodeFullView

class FullViewAnimatorUpdateListener(val mQRCodeFullView: QRCodeFullView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        //背景色渐变
        var value = animation.animatedValue as Int
        // The cast above requires an animator that produces Int values; other value types throw
        // ClassCastException.
        mQRCodeFullView.setBackgroundColor(value)
    }
}
