/*
 * Shows a full-screen overlay that copies an on-page code image into its own ImageView at the same
 * screen position. It then animates the copy rotating, scaling and sliding to the vertical middle
 * of the content area while the background colour fades. show attaches the overlay to the
 * activity's content FrameLayout and stores the pivot, rotation, scale and translation end values
 * in fields. dismiss replays the same animation in reverse from those fields. mAtomicBoolean
 * records that show has run: isShowing reports it and refresh checks it. For the CODE_128 type,
 * showText adds rotated text labels on both sides, placed against the scaled image.
 */
package ctrip.android.pay.qrcode.view

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.listener.FullViewAnimatorUpdateListener
import ctrip.android.pay.qrcode.listener.FullViewDismissAnimatorListener
import ctrip.android.pay.qrcode.listener.FullViewOnKeyListener
import ctrip.android.pay.qrcode.listener.ViewAnimatorListenerAdapter
import ctrip.android.pay.qrcode.util.QRCodeImageUtil
import ctrip.android.pay.qrcode.util.QRCodeSize
import ctrip.android.pay.qrcode.util.formatQRCodeText
import ctrip.foundation.util.DeviceUtil

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmOverloads

class QRCodeFullView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : RelativeLayout(context, attributeSet), View.OnClickListener {

    /*qrcode resource*/
    private var mRotationValue: Float = 0F
    /**
     * Half of the image's content width and height, used as the pivot so that rotation and scaling
     * in both show and dismiss turn around the image's centre.
     */
    private var mInQRcodeViewWidthHalf: Float = 0F
    private var mInQRcodeViewHeightHalf: Float = 0F
    /*anim end value record*/
    private var mTranslationYValueEnd: Float = 0F
    /**
     * Scale reached at the end of show and the starting scale for dismiss; it is applied to both X
     * and Y despite the name.
     */
    private var mScaleYValueEnd: Float = 0F

    var mTipImg: ImageView? = null
    /**
     * Bitmaps created here are passed to recycleBitmap before they are replaced, so only the
     * latest one stays in use.
     */
    var mTipBitmap: Bitmap? = null
    var mCodeImg: ImageView? = null
    var mCodeBitmap: Bitmap? = null
    /**
     * Created in init and never reassigned, so the !! reads in isShowing and refresh cannot fail;
     * show sets it to true.
     */
    var mAtomicBoolean: AtomicBoolean? = null
    /**
     * Compared with "BarcodeFormat.CODE_128" to choose barcode or QR drawing and whether side
     * labels are shown.
     */
    private var mShowType: String = ""
    /**
     * mInImageView is the page's image, hidden while the overlay is up; mCurrentImageView is the
     * overlay's copy that gets animated.
     */
    var mInImageView: ImageView? = null
    var mCurrentImageView: ImageView? = null

    init {
        setOnClickListener(this)
        mAtomicBoolean = AtomicBoolean(false)
    }

    /**
     * Draws the text in black on a bitmap sized to its text bounds plus 2dp in width and 4dp in
     * height, with the baseline at the bounds' height, then returns a copy rotated 90 degrees
     * clockwise. For example, 100x20 px bounds at density 2 give a 104x28 canvas and a 28x104
     * result.
     */
    private fun getBitmapFromText(text: String, textSize: Float): Bitmap? {
        var paint: Paint = Paint()
        paint.setColor(Color.BLACK)
        paint.setTextSize(textSize)
        paint.setAntiAlias(false)
        var tempPadingSize = DeviceUtil.getPixelFromDip(2F)
        var tempBottomPadding = DeviceUtil.getPixelFromDip(4F)
        var rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        var bitmap = Bitmap.createBitmap(rect.width() + tempPadingSize, rect.height() + tempBottomPadding, Bitmap.Config.ARGB_8888)
        bitmap?.let {
            var canvas = Canvas(it)
            // The filter clears no flags and sets anti-aliasing and bitmap filtering, so drawing
            // is smoothed even though the paint turns anti-aliasing off.
            canvas.setDrawFilter(PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
            canvas.drawText(text, 0F, rect.height().toFloat(), paint)
            var matrix = Matrix()
            matrix.postRotate(90F)
            bitmap = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
        }

        return bitmap
    }

    /**
     * Returns the width and height of the text's bounds at the given size, using a default paint.
     */
    private fun getTextMeasureSize(text: String, textSize: Float): Pair<Int, Int> {
        var paint: Paint = Paint()
        paint.setTextSize(textSize)
        var rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return Pair(rect.width(), rect.height())
    }

    /**
     * Does nothing for null or already recycled bitmaps, so it can run before every replacement.
     */
    private fun recycleBitmap(bitmap: Bitmap?) {
        bitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
    }

    /**
     * Interpolates between two ARGB colours over 400 ms, the same duration as the image
     * animations, so the fade and the motion end together; each frame goes to
     * FullViewAnimatorUpdateListener with this view.
     */
    private fun startARGBAnimator(fromColor: Int, toColor: Int) {
        var animator = ValueAnimator.ofObject(ArgbEvaluator(), *arrayOf(Integer.valueOf(fromColor), Integer.valueOf(toColor)))
        animator.duration = 400L
        animator.addUpdateListener(FullViewAnimatorUpdateListener(this))
        animator.start()
    }

    fun dismiss(isAnimat: Boolean) {
        var animation: AnimatorSet
        var listener: FullViewDismissAnimatorListener

        // The key listener installed by show is removed first, so key events no longer reach it
        // while the overlay closes.
        setOnKeyListener(null)

        listener = FullViewDismissAnimatorListener(this, mShowType)

        // Without animation, the dismiss listener's end callback runs at once with a null
        // animator, so that listener must accept null.
        if (!isAnimat) {
            listener?.onAnimationEnd(null)
            return
        }
        animation = android.animation.AnimatorSet()

        animation.duration = 400L

        // The same pivot as in show keeps the reverse path a mirror of the forward one.
        mCurrentImageView?.pivotX = mInQRcodeViewWidthHalf;
        mCurrentImageView?.pivotY = mInQRcodeViewHeightHalf;


        // Each animator runs from show's stored end value back to its neutral value (rotation 0,
        // scale 1, translation 0), returning the copy onto the page image.
        var animatorRoation = ObjectAnimator.ofFloat(mCurrentImageView, "rotation", mRotationValue, 0F)

        var animatorScaleX = ObjectAnimator.ofFloat(mCurrentImageView, "scaleX", mScaleYValueEnd, 1F)
        var animatorScaleY = ObjectAnimator.ofFloat(mCurrentImageView, "scaleY", mScaleYValueEnd, 1F)
        var animatorTranslationY = ObjectAnimator.ofFloat(mCurrentImageView,
                "translationY", mTranslationYValueEnd, 0F)
        animation.play(animatorRoation).with(animatorScaleX).with(animatorScaleY).with(animatorTranslationY)
        animation.addListener(listener)
        animation.start()
        startARGBAnimator(Color.WHITE, Color.TRANSPARENT)
    }

    fun isShowing(): Boolean {
        return mAtomicBoolean!!.get()
    }

    /**
     * Registered in init, so any tap on the overlay that no child consumes closes it with
     * animation.
     */
    override fun onClick(view: View) {
        if (view === this) {
            dismiss(true)
        }
    }

    fun onDestroy() {
        recycleBitmap(mCodeBitmap)
    }

    fun refresh(qrcode: String) {
        // Does nothing while the overlay has not been shown or the text is empty.
        if (!mAtomicBoolean!!.get() || TextUtils.isEmpty(qrcode)) {
            return
        }

        var bitmap: Bitmap? = null
        if ("BarcodeFormat.CODE_128" == mShowType) {
            bitmap = QRCodeImageUtil.createBarCode128Image(qrcode, QRCodeSize.BAR_CODE_128_WIDTH, QRCodeSize.BAR_CODE_128_HEIGHT)
            showText(qrcode)
        } else {
            bitmap = QRCodeImageUtil.createQRCodeImage(qrcode, QRCodeSize.QR_CODE_SIZE, QRCodeSize.QR_CODE_SIZE, R.drawable.pay_qrcode_union_pay_within_qrcode_icon)

        }
        // Only the drawable changes; the copy keeps its current rotation, scale and translation.
        mCurrentImageView?.setImageDrawable(BitmapDrawable(resources, bitmap))
        invalidate()
    }

    fun show(qrcodeImageView: ImageView, rotationValue: Float, showType: String, qrcode: String = "") {
        var animation: AnimatorSet
        var animatorRoation: ObjectAnimator
        var animatorScaleX: ObjectAnimator
        var animatorScaleY: ObjectAnimator
        var animatorTranslationY: ObjectAnimator

        var mImageLeft: Int
        var mRealImageWidth: Int
        var mImageTop: Int
        var mRealImageHeight: Int
        var mActionBarHeight: Int
        var center: Float = 0F

        mAtomicBoolean?.set(true);
        mShowType = showType
        mRotationValue = rotationValue
        // Attaches only once; later calls reuse the same parent. The image's context must be an
        // Activity or the cast throws.
        if (parent == null) {
            (((qrcodeImageView.context) as Activity).window.decorView
                    .findViewById<View>(android.R.id.content) as FrameLayout)
                    .addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT))
        }
        var globalRect = Rect()
        // The visible rectangle is in window coordinates; if part of the image is clipped, its
        // height is less than the view's height.
        qrcodeImageView.getGlobalVisibleRect(globalRect)

        mImageLeft = globalRect.left
        mImageTop = globalRect.top
        mRealImageWidth = globalRect.right - globalRect.left
        mRealImageHeight = globalRect.bottom - globalRect.top
        // Treats the clipped part as lying above the visible top. For example, a 300 px view
        // showing only 200 px at top 50 gives 50 - 100 = -50, which is clamped to 0.
        if (mRealImageHeight < qrcodeImageView.height) {
            mImageTop = globalRect.top - (qrcodeImageView.height - mRealImageHeight)
            if (mImageTop < 0) {
                mImageTop = 0
            }
        }

        var mRoot = ((qrcodeImageView.context) as  Activity).window.decorView
                .findViewById<View>(android.R.id.content)

        // Below KitKat the status bar height is added when computing the vertical centre target.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mActionBarHeight = ResoucesUtils.getStatusBarHeight()
        } else {
            mActionBarHeight = 0
        }

        var targetWidth = qrcodeImageView.width - qrcodeImageView.paddingLeft - qrcodeImageView.paddingRight;
        var targetHeight = qrcodeImageView.height - qrcodeImageView.paddingTop - qrcodeImageView.paddingBottom;

        /*fall back to the content view size when the image has no usable size yet*/
        if (targetWidth <= 0 || targetHeight <= 0) {
            targetWidth = mRoot.measuredWidth
            targetHeight = mRoot.measuredHeight
        }

        var tempWidth = targetWidth / 2
        var tempHeight = targetHeight / 2

        mInQRcodeViewWidthHalf = tempWidth.toFloat()
        mInQRcodeViewHeightHalf = tempHeight.toFloat()
        // center is the screen y of the image's vertical midpoint, the starting point for the
        // translation.
        center = (tempHeight + mImageTop).toFloat()

        var lp = RelativeLayout.LayoutParams(targetWidth, targetHeight)
        lp.leftMargin = mImageLeft
        lp.topMargin = mImageTop
        // The copy is reused only for the same source image; a different source gets a new
        // ImageView that replaces the old one.
        if (mCurrentImageView != null && mInImageView === qrcodeImageView) {
            mCurrentImageView?.setLayoutParams(lp)

        } else {
            removeView(mCurrentImageView)
            mCurrentImageView = ImageView(qrcodeImageView.context)
            mCurrentImageView?.id = R.id.pay_qrcode_full_img_id
            addView(mCurrentImageView, lp)
        }
        // Integer division: 600x600 gives 1 and 600x200 gives 3. 200x600 gives 0, so the division
        // below becomes Infinity and min picks the width bound.
        var ratio = (targetWidth / targetHeight);
        var margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, qrcodeImageView.context.resources.displayMetrics))
        var maxTargetHeight = (mRoot!!.height - margin * 2).toFloat()
        var maxTargetWidth = Math.min(maxTargetHeight / ratio.toFloat(), (mRoot!!.width - margin * 2).toFloat());
        var centerX = ((mActionBarHeight + (mRoot!!.height - 0)) / 2).toFloat();
        /*zoomRadio*/
        mScaleYValueEnd = Math.min(maxTargetHeight / targetWidth.toFloat(), maxTargetWidth / targetHeight.toFloat()).toFloat();
        //translationy = targety - originy, target3 - origin2, origin2 = originy + targetHeight/2
        //height/2 then float.
        mTranslationYValueEnd = centerX - center

        mInImageView = qrcodeImageView
        // The copy shows the same drawable, and the original is hidden, so the image appears to
        // lift off the page.
        mCurrentImageView?.setImageDrawable(qrcodeImageView.drawable)
        mInImageView?.visibility = View.INVISIBLE
        mCurrentImageView?.visibility = View.VISIBLE
        visibility = View.VISIBLE
        requestLayout()
        mInImageView?.requestLayout()
        animation = android.animation.AnimatorSet()
        animation.duration = 400L
        mCurrentImageView?.pivotX = mInQRcodeViewWidthHalf;
        mCurrentImageView?.pivotY = mInQRcodeViewHeightHalf;
        // Rotation, both scales and translation play together in one 400 ms set.
        animatorRoation = ObjectAnimator.ofFloat(mCurrentImageView, "rotation", 0F, mRotationValue);
        animatorScaleX = ObjectAnimator.ofFloat(mCurrentImageView, "scaleX", 1F, mScaleYValueEnd)
        animatorScaleY = ObjectAnimator.ofFloat(mCurrentImageView, "scaleY", 1F, mScaleYValueEnd)
        animatorTranslationY = ObjectAnimator.ofFloat(mCurrentImageView,
                "translationY", 0F, mTranslationYValueEnd)
        animation.play(animatorRoation).with(animatorScaleX).with(animatorScaleY).with(animatorTranslationY)

        var listener = ViewAnimatorListenerAdapter(this, qrcode)
        animation.addListener(listener)
        startARGBAnimator(Color.TRANSPARENT, Color.WHITE)
        animation.start()

        // Focus is taken so key events reach the FullViewOnKeyListener set next.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()

        setOnKeyListener(FullViewOnKeyListener(this))
    }

    /**
     * Labels appear only for CODE_128. Each label's margin puts it just outside the scaled image:
     * (width - image height * scale) / 2 - label width - 6dp. The image height is used because the
     * rotated image spans horizontally by its height.
     */
    fun showText(qrcode: String) {
        requestLayout()
        mInImageView?.requestLayout()

        var screenWidth = width
        if ("BarcodeFormat.CODE_128" == mShowType) {

            if (mTipImg == null) {
                mTipImg = ImageView(mCurrentImageView!!.context)
                var lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                lp.addRule(RelativeLayout.CENTER_VERTICAL)
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addView(mTipImg, lp)
            }
            recycleBitmap(mTipBitmap)
            mTipBitmap = getBitmapFromText(getString(R.string.pay_qrcode_protect_tip),getDimensionPixelOffset(R.dimen.pay_sp_18).toFloat())
            screenWidth = width
            // For example, width 1080, height 200 and scale 2.4 give (1080 - 480) / 2 = 300; minus
            // a 50 px label and 18 px gives 232.
            var nWidth = ((screenWidth - mInImageView!!.height * mScaleYValueEnd) / 2 - mTipBitmap!!.width - getDimensionPixelOffset(R.dimen.DP_6

            ))
            var paramsTip: RelativeLayout.LayoutParams = mTipImg?.layoutParams as RelativeLayout.LayoutParams

            paramsTip.rightMargin = nWidth.toInt()
            mTipImg?.setImageBitmap(mTipBitmap)
            mTipImg?.visibility = View.VISIBLE

            // Text longer than 19 characters gets no code label; the tip label set above still
            // shows.
            if (qrcode.length > 19) {
                return
            }

            var codeText = formatQRCodeText(qrcode)
            // The code label is added only when the formatted text is not empty.
            if (codeText.length > 0) {
                if (mCodeImg == null) {
                    mCodeImg = ImageView(mCurrentImageView!!.context)
                    var lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    lp.addRule(RelativeLayout.CENTER_VERTICAL)
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    addView(mCodeImg, lp)
                }
                recycleBitmap(mCodeBitmap)
                mCodeBitmap = getBitmapFromText(codeText as String, getDimensionPixelOffset(R.dimen.DP_25).toFloat())
                screenWidth = width
                var nWidth = ((screenWidth - mInImageView!!.height * mScaleYValueEnd) / 2 - mCodeBitmap!!.width - getDimensionPixelOffset(R.dimen.DP_6

                ))
                var paramsCode: RelativeLayout.LayoutParams = mCodeImg?.layoutParams as RelativeLayout.LayoutParams
                paramsCode.leftMargin = nWidth.toInt()
                mCodeImg?.setImageBitmap(mCodeBitmap)
                mCodeImg?.visibility = View.VISIBLE

            }
        }
    }
}
