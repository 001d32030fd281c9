package ctrip.android.pay.business.anim

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Runs a value from one number to another over a duration on a view (a height, a margin...),
 * reporting each step to a ValueUpdatedListener.
 */
class AnimationProvider {

    interface ValueUpdatedListener {
        fun onUpdated(value: Int)
    }

    /** An Animation.AnimationListener whose callbacks do nothing unless overridden. */
    open class AnimationListenerAdapter : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    private var duration = 0L
    private var updatedListener: ValueUpdatedListener? = null
    private var animationListener: Animation.AnimationListener? = null
    private var target: View? = null

    fun setDuration(duration: Long): AnimationProvider {
        this.duration = duration
        return this
    }

    fun setAnimationValueUpdatedListener(listener: ValueUpdatedListener?): AnimationProvider {
        updatedListener = listener
        return this
    }

    fun setAnimationListener(listener: Animation.AnimationListener?): AnimationProvider {
        animationListener = listener
        return this
    }

    fun attach(view: View?): AnimationProvider {
        target = view
        return this
    }

    /** Runs from from to to on the attached view; without a view nothing runs. */
    fun start(from: Int, to: Int) {
        val view = target ?: return
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                updatedListener?.onUpdated(from + ((to - from) * interpolatedTime).toInt())
            }
        }
        animation.duration = duration
        animation.setAnimationListener(animationListener)
        view.startAnimation(animation)
    }
}
