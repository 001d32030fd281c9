@file:JvmName("PayCommonUtilKt")

package ctrip.android.pay.view.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation

/** A half-screen page comes in: its content slides up from the bottom while the dim behind it fades in. */
fun startHalfScreenInAnimation(content: View?, background: View?) {
    content?.startAnimation(TranslateAnimation(0f, 0f, if (content.height > 0) content.height.toFloat() else 600f, 0f).apply { duration = 300 })
    background?.startAnimation(AlphaAnimation(0f, 1f).apply { duration = 300 })
}
