/*
 * Handles the hide animation of the full-screen QR view. When it starts, clicks on the view and
 * its current image are blocked. When it ends, the view is gone, the inner image is visible again,
 * the shared flag is reset and the code and tip images are hidden.
 */
package ctrip.android.pay.qrcode.listener

import android.animation.Animator
import android.view.View

import ctrip.android.pay.qrcode.view.QRCodeFullView

class FullViewDismissAnimatorListener(private val mQRCodeFullView: QRCodeFullView, private val mShowType: String) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        mQRCodeFullView.visibility = View.GONE
        mQRCodeFullView.mInImageView?.visibility = View.VISIBLE
        mQRCodeFullView.mAtomicBoolean?.set(false)
        if (mQRCodeFullView.mCodeImg != null) {
            mQRCodeFullView.mCodeImg?.visibility = View.GONE
        }
        if (mQRCodeFullView.mTipImg != null) {
            mQRCodeFullView.mTipImg?.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
        mQRCodeFullView.isClickable = false
        mQRCodeFullView.mCurrentImageView?.isClickable = false
        // Only for the CODE_128 show type are code and tip images hidden at start; otherwise they
        // stay until the end.
        if ("BarcodeFormat.CODE_128" == mShowType) {
            mQRCodeFullView.mCodeImg?.visibility = View.GONE
            mQRCodeFullView.mTipImg?.visibility = View.GONE
        }
    }

}
