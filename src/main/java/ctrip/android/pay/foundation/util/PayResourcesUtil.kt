/*
 * Each top-level getter reads from CtripPayInit.application, so callers need no Context. The Int
 * extensions at the end let a resource id call these getters directly.
 */
@file:JvmName("PayResourcesUtilKt")

package ctrip.android.pay.foundation.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.AnimRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import ctrip.android.pay.foundation.init.CtripPayInit

/* The pay module's resources, read through the application it runs in. */

fun getString(@StringRes resId: Int): String {
    return CtripPayInit.application.getString(resId)
}

fun getColor(@ColorRes resId: Int): Int {
    // Returns the resolved colour int, not the id, resolved against the application's theme.
    return ContextCompat.getColor(CtripPayInit.application, resId)
}

fun getDimension(@DimenRes resId: Int): Float {
    // The raw pixel value as a float, with no rounding.
    return CtripPayInit.application.resources.getDimension(resId)
}

fun getDimensionPixelOffset(@DimenRes resId: Int): Int {
    // Truncates the pixel value: 10.6px gives 10.
    return CtripPayInit.application.resources.getDimensionPixelOffset(resId)
}

fun getDimensionPixelSize(@DimenRes resId: Int): Int {
    // Rounds the pixel value: 10.6px gives 11, and a non-zero size never rounds down to 0.
    return CtripPayInit.application.resources.getDimensionPixelSize(resId)
}

/** An animation of this context that keeps its end state when fillAfter, running duration ms. */
fun Context.getAnimation(@AnimRes resId: Int, fillAfter: Boolean, duration: Long): Animation {
    val animation = AnimationUtils.loadAnimation(this, resId)
    // These two settings override any fillAfter and duration set in the animation's XML.
    animation.fillAfter = fillAfter
    animation.duration = duration
    return animation
}

/** text in the given text appearance. */
fun getSpannable(context: Context, text: CharSequence?, @StyleRes styleRes: Int): SpannableString {
    val spannable = SpannableString(text ?: "")
    // The span covers the whole text; null text gives an empty string with a zero-length span.
    spannable.setSpan(TextAppearanceSpan(context, styleRes), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

/**
 * An extension compiles to a static method that takes the receiver as its first parameter, so
 * without these JvmNames Int.getString() and getString(Int) would share one JVM signature.
 */
@JvmName("getStringOf")
fun Int.getString(): String = getString(this)

@JvmName("getDimensionOf")
fun Int.getDimension(): Float = getDimension(this)

@JvmName("getDimensionPixelOffsetOf")
fun Int.getDimensionPixelOffset(): Int = getDimensionPixelOffset(this)
