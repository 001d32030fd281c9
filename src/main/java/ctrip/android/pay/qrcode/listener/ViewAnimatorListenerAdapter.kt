/*
 * Blocks clicks on the full-screen QR view while its animation runs, then enables clicks and shows
 * the given code text at the end.
 */
package ctrip.android.pay.qrcode.listener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import ctrip.android.pay.qrcode.view.QRCodeFullView

class ViewAnimatorListenerAdapter(private val view: QRCodeFullView, private val qrcode: String) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.isClickable = true
        view.showText(qrcode)
    }

    override fun onAnimationStart(animation: Animator) {
        view.isClickable = false
    }
}
