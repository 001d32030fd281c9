/*
 * Draws a white check mark stroke by stroke, driven by a 300 ms linear animator that moves a
 * progress value from 0 to 1. Each frame stores the progress and requests a redraw. onDraw then
 * builds a path around the centre recorded in onSizeChanged, spending the first third of progress
 * on the short down-right stroke and the rest on the longer up-right one. When the animation ends,
 * the callback from setPayFinishCallback runs if one was set by then.
 */
package ctrip.android.pay.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.view.animation.LinearInterpolator

import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.base.component.dialog.CtripDialogHandleEvent

@SuppressLint("ViewConstructor")
class PayHookIcon(context: Context?) : View(context) {
    private val mFirstHookPercent = 0.33f
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mPaint: Paint? = null
    private var mValueAnimator: ValueAnimator? = null

    private var mCircleRadiu = 0// 圆半径
    private var mDrawProgress: Float = 0.toFloat()
    private var mPaintWidth: Float = 0.toFloat()
    private var mDrawHookProgress: Float = 0.toFloat()

    private var mCallBack: CtripDialogHandleEvent? = null

    init {
        init()
        initAnim()
    }


    private fun init() {
        // Converted from 30 dp to pixels; in this class it only scales the check mark, and no
        // circle is drawn.
        mCircleRadiu = ResoucesUtils.getPixelFromDip(30f)
        mPaint = Paint()

        mPaint!!.style = Paint.Style.STROKE
        mPaint!!.isAntiAlias = true
        // -0x1 is ARGB 0xFFFFFFFF, opaque white.
        mPaint!!.color = -0x1
        mPaintWidth = 7f
        mPaint!!.strokeWidth = mPaintWidth
        mPaint!!.strokeCap = Paint.Cap.ROUND
    }

    private fun initAnim() {
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f)
        mValueAnimator!!.duration = (100 * 3).toLong()
        mValueAnimator!!.addUpdateListener { valueAnimator ->
            mDrawProgress = valueAnimator.animatedValue as Float
            postInvalidate()
        }
        mValueAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (null != mCallBack) {
                    mCallBack!!.callBack()
                }
            }
        })
        mValueAnimator!!.interpolator = LinearInterpolator()// 线性插值，匀速变化动画。

    }
    fun getPayFinishCallback(): CtripDialogHandleEvent? {
        return mCallBack
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Until startAnim yields a positive progress nothing is drawn, so the icon starts blank.
        if (mPaint == null || mDrawProgress <= 0) {
            return
        }
        mDrawHookProgress = mDrawProgress
        val path = Path()
        // 画 √的第一笔
        var x = (mWidth / 2 - mCircleRadiu * 0.53).toFloat()
        var y = (mHeight / 2 + mCircleRadiu * 0.05).toFloat()
        path.moveTo(x, y)
        // Example with a 90 px radius: l is 31.5 and l2 is 63. At progress 0.165 the first stroke
        // is half drawn, 15.75 px each way. At 0.665 it is complete and a = 63 × (0.335 / 0.67) =
        // 31.5 px of the second stroke.
        val l = (mCircleRadiu * 0.35).toFloat()
        val l2 = 2 * l
        if (mDrawHookProgress < mFirstHookPercent) {
            path.lineTo(
                x + mDrawHookProgress / mFirstHookPercent * l,
                y + l * (mDrawHookProgress / mFirstHookPercent)
            )
            canvas.drawPath(path, mPaint!!)
            return
        }
        x += l
        y += l
        path.lineTo(x, y)

        val a = l2 * ((mDrawHookProgress - mFirstHookPercent) / (1 - mFirstHookPercent))


        path.lineTo(x + a, y - a)
        // 画两笔
        canvas.drawPath(path, mPaint!!)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }


    fun setPayFinishCallback(callback: CtripDialogHandleEvent) {
        mCallBack = callback
    }

    fun startAnim() {
        mValueAnimator!!.start()
    }

    fun stopAnim() {
        clearAnimation()
    }
}
