/*
 * Shakes a view sideways: translationX goes 0, 20, 0, 0 over 80 ms and repeats once, so the view
 * moves 20 px right and back twice in about 160 ms. The caller's listener receives the animator
 * events, and a registered patch replaces the call.
 */
package ctrip.android.pay.qrcode.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import hotfix.runtime.patch.PatchDispatcher

object ShortcutAnimationUtil {
    // 水平抖动动画
    fun createShortcutAnimation(view: View, animatorListener: Animator.AnimatorListener) {
        if (PatchDispatcher.findPatch("", 1) != null) {
            PatchDispatcher.findPatch("", 1).dispatch(1, arrayOf<Any?>(view, animatorListener), this)
            return
        }
        val translationX = ObjectAnimator.ofFloat(view, "translationX", 0f, 20f, 0f, 0f)
        translationX.duration = 80
        translationX.repeatCount = 1
        translationX.addListener(animatorListener)
        translationX.start()
    }
}
