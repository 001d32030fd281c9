/*
 * Slides a view horizontally by animating translationX from fromX to toX over during milliseconds.
 * A null view is ignored, and a registered patch replaces the whole call.
 */
package ctrip.android.pay.qrcode.util

import android.animation.ObjectAnimator
import android.view.View
import hotfix.runtime.patch.PatchDispatcher

object QRScanTranslations {
    /**
     * 左右平移
     */
    fun slide(v : View?, during : Long, fromX : Float, toX : Float) {
        if (PatchDispatcher.findPatch("", 1) != null) {
            PatchDispatcher.findPatch("", 1).dispatch(1, arrayOf<Any?>(v, during, fromX, toX), this)
            return
        }
        v ?: return
        val translationX = ObjectAnimator.ofFloat(v, "translationX", fromX, toX).apply {
            duration = during
        }
        translationX.start()
    }
}
