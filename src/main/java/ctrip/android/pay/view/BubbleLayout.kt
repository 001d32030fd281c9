/*
 * Draws a speech-bubble background behind a FrameLayout's children: a rounded rectangle filling
 * the area inside the padding, plus a triangle in the left or right padding that points outward.
 * init reads color, corner radius, offset and side once; onSizeChanged computes the rectangle and
 * the triangle's base point, which onDraw then uses. setTriangleOffset moves the base point later.
 * Each method first asks ASMUtils.getInterface for an object under its own index and, if one
 * exists, hands the call to its accessFunc and skips its own body.
 */
package ctrip.android.pay.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ctrip.android.pay.R
import hotfix.runtime.asm.ASMUtils

class BubbleLayout : FrameLayout {

    companion object {
        /**
         * Matched against the pay_bubble_direction attribute; any other value draws no triangle.
         */
        var LEFT: Int = 1
            get() {
                if (ASMUtils.getInterface("", 1) != null) {
                    return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf<Any?>(), this) as Int
                }
                return field
            }
            private set
        var RIGHT: Int = 2
            get() {
                if (ASMUtils.getInterface("", 2) != null) {
                    return ASMUtils.getInterface("", 2).accessFunc(2, arrayOf<Any?>(), this) as Int
                }
                return field
            }
            private set
    }

    private var mBorderPaint: Paint? = null
    /**
     * Midpoint of the triangle's base on the rectangle's edge; it stays at (0,0) until the first
     * onSizeChanged, so onDraw draws nothing before that.
     */
    private var mDatumPoint: Point? = null
    private var mDirection: Int = RIGHT
    /**
     * Pixels added to the base point's y, so positive values move the triangle down.
     */
    private var mOffset: Int = 0
    private var mPath: Path? = null
    private var mRadius: Int = 0
    private var mRect: RectF? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun applyOffset() {
        if (ASMUtils.getInterface("", 7) != null) {
            ASMUtils.getInterface("", 7).accessFunc(7, arrayOf<Any?>(), this)
            return
        }
        // Adds to the current y rather than to the centre, so the result depends on what y held
        // before the call.
        mDatumPoint!!.y += mOffset
    }

    private fun drawLeftTriangle(canvas: Canvas) {
        if (ASMUtils.getInterface("", 4) != null) {
            ASMUtils.getInterface("", 4).accessFunc(4, arrayOf<Any?>(canvas), this)
            return
        }
        val paddingLeft = getPaddingLeft()
        // With no padding on this side, nothing is drawn, not even the rectangle.
        if (paddingLeft == 0) {
            return
        }

        mPath!!.reset()
        // Rectangle and triangle share one path so a single fill paints the whole bubble; with
        // padding p the triangle spans p/2 above and below the base point and reaches p/2 outward.
        mPath!!.addRoundRect(mRect, mRadius.toFloat(), mRadius.toFloat(), Path.Direction.CCW)
        mPath!!.moveTo(mDatumPoint!!.x.toFloat(), (mDatumPoint!!.y - paddingLeft / 2).toFloat())
        mPath!!.lineTo((mDatumPoint!!.x - paddingLeft / 2).toFloat(), mDatumPoint!!.y.toFloat())
        mPath!!.lineTo(mDatumPoint!!.x.toFloat(), (mDatumPoint!!.y + paddingLeft / 2).toFloat())
        mPath!!.close()
        canvas.drawPath(mPath, mBorderPaint)
    }

    private fun drawRightTriangle(canvas: Canvas) {
        if (ASMUtils.getInterface("", 3) != null) {
            ASMUtils.getInterface("", 3).accessFunc(3, arrayOf<Any?>(canvas), this)
            return
        }
        val paddingRight = getPaddingRight()
        if (paddingRight == 0) {
            return
        }

        mPath!!.reset()
        mPath!!.addRoundRect(mRect, mRadius.toFloat(), mRadius.toFloat(), Path.Direction.CCW)
        mPath!!.moveTo(mDatumPoint!!.x.toFloat(), (mDatumPoint!!.y - paddingRight / 2).toFloat())
        // Example: w=200, h=100, paddingRight=20 and no offset give base point (180,50) and
        // corners (180,40), (190,50), (180,60).
        mPath!!.lineTo((mDatumPoint!!.x + paddingRight / 2).toFloat(), mDatumPoint!!.y.toFloat())
        mPath!!.lineTo(mDatumPoint!!.x.toFloat(), (mDatumPoint!!.y + paddingRight / 2).toFloat())
        mPath!!.close()
        canvas.drawPath(mPath!!, mBorderPaint!!)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (ASMUtils.getInterface("", 1) != null) {
            ASMUtils.getInterface("", 1).accessFunc(1, arrayOf<Any?>(context, attrs), this)
            return
        }
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout)

        // -1 as a color int is opaque white, used when no color is set.
        val color: Int = array.getColor(R.styleable.BubbleLayout_pay_bubble_background_color, -1)
        mRadius = array.getDimensionPixelSize(R.styleable.BubbleLayout_pay_bubble_radius, 0)
        mOffset = array.getDimensionPixelOffset(R.styleable.BubbleLayout_pay_bubble_offset, 0)
        mDirection = array.getInt(R.styleable.BubbleLayout_pay_bubble_direction, RIGHT)
        array.recycle()
        mBorderPaint = Paint()
        mBorderPaint!!.setAntiAlias(true)
        mBorderPaint!!.setColor(color)
        mPath = Path()
        mRect = RectF()
        mDatumPoint = Point()
        // A ViewGroup skips onDraw by default, so without this the bubble is never painted.
        setWillNotDraw(false)
        // software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    public override fun onDraw(canvas: Canvas) {
        if (ASMUtils.getInterface("", 2) != null) {
            ASMUtils.getInterface("", 2).accessFunc(2, arrayOf<Any?>(canvas), this)
            return
        }
        // Children are drawn afterwards in dispatchDraw, so the bubble sits behind them.
        super.onDraw(canvas)
        // Also skips drawing when the offset has moved the base point to y <= 0.
        if (mDatumPoint!!.x > 0 && mDatumPoint!!.y > 0) {
            if (mDirection == LEFT) {
                drawLeftTriangle(canvas)
            } else if (mDirection == RIGHT) {
                drawRightTriangle(canvas)
            }
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (ASMUtils.getInterface("", 5) != null) {
            ASMUtils.getInterface("", 5).accessFunc(5, arrayOf<Any?>(w, h, oldw, oldh), this)
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // The view bounds minus padding, leaving the padding free for the triangle.
        mRect!!.left = getPaddingLeft().toFloat()
        mRect!!.top = getPaddingTop().toFloat()
        mRect!!.right = (w - getPaddingRight()).toFloat()
        mRect!!.bottom = (h - getPaddingBottom()).toFloat()
        if (mDirection == LEFT) {
            mDatumPoint!!.x = getPaddingLeft()
            mDatumPoint!!.y = h / 2
        } else if (mDirection == RIGHT) {
            mDatumPoint!!.x = w - getPaddingRight()
            mDatumPoint!!.y = h / 2
        }

        // Shifts the vertically centred base point by the offset read from the attributes.
        if (mOffset != 0) {
            applyOffset()
        }
    }

    /**
     * Called before the first size change, the stored offset is added to y=0 now and then applied
     * again in onSizeChanged after y is reset to h/2.
     */
    fun setTriangleOffset(offset: Int) {
        if (ASMUtils.getInterface("", 6) != null) {
            ASMUtils.getInterface("", 6).accessFunc(6, arrayOf<Any?>(offset), this)
            return
        }
        mOffset = offset
        applyOffset()
        invalidate()
    }
}
