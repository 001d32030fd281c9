@file:JvmName("PayViewUtilKt")

package ctrip.android.pay.foundation.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import ctrip.foundation.util.DeviceUtil

/* Layout helpers of the pay views: margins, sizes in dp, click areas. */

fun dip2Pixel(dip: Int): Int {
    return DeviceUtil.getPixelFromDip(dip.toFloat())
}

private fun View.marginParams(): ViewGroup.MarginLayoutParams? {
    return layoutParams as? ViewGroup.MarginLayoutParams
}

fun View.getTopMargin(): Int = marginParams()?.topMargin ?: 0

fun View.getLeftMargin(): Int = marginParams()?.leftMargin ?: 0

fun View.getRightMargin(): Int = marginParams()?.rightMargin ?: 0

fun View.setTopMargin(margin: Int) {
    marginParams()?.let {
        it.topMargin = margin
        layoutParams = it
    }
}

fun View.setBottomMargin(margin: Int) {
    marginParams()?.let {
        it.bottomMargin = margin
        layoutParams = it
    }
}

@JvmName("setViewTopMargin")
fun setTopMargin(view: View, margin: Int) {
    view.setTopMargin(margin)
}

/** Sets the click listener of view and widens its touch area by 10dp inside its parent. */
fun setExtendOnClickListener(view: View?, listener: View.OnClickListener?) {
    setExtendOnClickListener(view?.parent as? View, view, listener)
}

/** Sets the click listener of view and widens its touch area by 10dp inside parent, an ancestor of it. */
fun setExtendOnClickListener(parent: View?, view: View?, listener: View.OnClickListener?) {
    if (view == null) {
        return
    }
    view.setOnClickListener(listener)
    if (parent !is ViewGroup) {
        return
    }
    parent.post {
        if (view.parent == null) {
            return@post
        }
        val area = Rect()
        view.getDrawingRect(area)
        parent.offsetDescendantRectToMyCoords(view, area)
        val extra = dip2Pixel(10)
        area.inset(-extra, -extra)
        parent.touchDelegate = TouchDelegate(area, view)
    }
}
