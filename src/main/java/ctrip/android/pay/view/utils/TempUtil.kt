/*
 * Builds a 300 ms height animation that leaves the view alone and reports each step's height
 * through UpdateHeightListener, so the caller sizes its own view.
 */
@file:JvmName("TempUtilKt")

package ctrip.android.pay.view.utils

import android.content.Context
import android.view.animation.Animation
import android.view.animation.Transformation
import ctrip.android.pay.foundation.listener.OnAnimationEndListener
import ctrip.android.pay.view.listener.UpdateHeightListener

/**
 * An animation that takes a view's height from currentHeight to originHeight (the listener sets
 * each step's height), then tells endListener.
 */
fun liftAnimation(context: Context?, currentHeight: Int, originHeight: Int, listener: UpdateHeightListener, endListener: OnAnimationEndListener?): Animation {
    // The direction is fixed once, so every step reports the same flag; equal heights count as
    // shrinking.
    val lifting = originHeight > currentHeight
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // Linear between the two heights: from 200 to 500 at interpolatedTime 0.5 the listener
            // gets 200 + 150 = 350; toInt truncates toward zero.
            listener.updateViewHeight(currentHeight + ((originHeight - currentHeight) * interpolatedTime).toInt(), lifting)
        }
    }
    animation.duration = 300
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            endListener?.onAnimationEnd()
        }
    })
    // Returned unstarted; the caller must start it on a view.
    return animation
}
