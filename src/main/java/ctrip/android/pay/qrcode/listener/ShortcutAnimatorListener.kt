/*
 * Replays an animator once, three seconds after its first end, but only when the count passed in
 * is zero.
 */
package ctrip.android.pay.qrcode.listener

import android.animation.Animator

class ShortcutAnimatorListener(count: Int) : Animator.AnimatorListener {

    var animatorCount: Int = count

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // 首次结束后延迟3秒再播放一次
        if (animatorCount == 0) {
            // Incrementing before the restart makes the replay's end a no-op, so it plays at most
            // twice; the 3000 ms delay stays set on the animator afterwards.
            animatorCount++
            animator.startDelay = 3000L
            animator.start()
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

}
