/*
 * Draws a TextView's content rotated by a fixed angle about the view's centre. Measuring is the
 * same as for a normal TextView, so the view's bounds are not enlarged for the rotation.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.graphics.Canvas
import android.widget.TextView
import hotfix.patch.dispatch.PatchDispatcher

class RotateTextView(context: Context, private val degrees: Float) : TextView(context) {
    override fun onDraw(canvas: Canvas?) {
        // Hands the call to a loaded patch, if there is one
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(canvas), this)
            return
        }
        // save and restore bracket the translate and rotate, so the transform does not carry over
        // to anything drawn later on this canvas.
        canvas?.save()
        canvas?.translate(this.compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        // The pivot is the view's centre, so on a 100 by 40 view the text turns about (50, 20).
        canvas?.rotate(degrees, width / 2.0f, height / 2.0f)
        super.onDraw(canvas)
        canvas?.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Sets the same size that super.onMeasure just measured.
        setMeasuredDimension(this.measuredWidth, this.measuredHeight);

    }

}
