/*
 * Builds an error page centred horizontally that adds, in order, an image, a title, a content
 * text, and then either one button or a row of two, chosen by the constructor flag. initView
 * creates and adds every child during construction, so the public setters later only fill in the
 * image, text, style, visibility and click handlers. The single and left button setters both
 * target mOneButton. mTwoButton exists only in two-button mode.
 */
package ctrip.android.pay.qrcode.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import ctrip.android.pay.R
import ctrip.android.pay.foundation.R as FoundationR
import ctrip.android.pay.foundation.util.getDimension
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString

/**
 * 错误页面
 */
@Suppress("LocalVariableName", "PrivatePropertyName", "PropertyName")
class QRCodeErrorView : QRCodeParentView {

    // 单按钮或双按钮
    var mIsSingleButton = true

    /**
     * Child views are created in initView. mTwoButton stays null when the view is single-button.
     */
    var mImageView: ImageView? = null
    var mTitle: TextView? = null
    var mContent: TextView? = null
    var mOneButton: TextView? = null
    var mTwoButton: TextView? = null

    constructor(context: Context) : this(context, true)

    /**
     * The flag must be stored before initView, which branches on it to build one or two buttons.
     */
    constructor(context: Context, isSingleButton: Boolean) : super(context) {
        gravity = Gravity.CENTER_HORIZONTAL
        mIsSingleButton = isSingleButton
        initView()
    }

    private fun initView() {
        mImageView = ImageView(context)
        mImageView?.layoutParams = LinearLayout.LayoutParams(
                FoundationR.dimen.pay_dp_128.getDimensionPixelOffset(),
                FoundationR.dimen.pay_dp_138.getDimensionPixelOffset()
        )
        addChildView(mImageView, R.dimen.DP_50)

        mTitle = getTextView(FoundationR.style.pay_22_333333)
        addChildView(mTitle, R.dimen.DP_20)

        mContent = getTextView(FoundationR.style.pay_16_999999)
        // 内容左右留边距并居中显示
        val props = (if (mContent!!.layoutParams == null)
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        else mContent!!.layoutParams as LinearLayout.LayoutParams).also {
            // A TextView from getTextView has no layout params yet, so new wrap-content params are
            // made here. addChildView then reuses them, keeping these side margins and only adding
            // the top margin.
            it.leftMargin = R.dimen.DP_25.getDimension().toInt()
            it.rightMargin = R.dimen.DP_25.getDimension().toInt()
        }
        mContent!!.gravity = Gravity.CENTER
        mContent!!.layoutParams = props
        addChildView(mContent, FoundationR.dimen.DP_10)

        mOneButton = getButton()
        if (mIsSingleButton) {
            // getButton gives a match-parent width. Single mode narrows it to DP_110 and centres
            // the button.
            val btnParams = mOneButton?.layoutParams as LinearLayout.LayoutParams
            btnParams.width = R.dimen.DP_110.getDimension().toInt()
            btnParams.gravity = Gravity.CENTER_HORIZONTAL
            addChildView(mOneButton, FoundationR.dimen.DP_30)
        } else {
            mTwoButton = getButton()
            // The pair sits in its own LinearLayout, which is horizontal by default, centred, and
            // as tall as one button. The first button's right margin spaces the two.
            val layout = LinearLayout(context).apply {
                gravity = Gravity.CENTER
            }
            val btnParams = mOneButton?.layoutParams as LinearLayout.LayoutParams
            btnParams.width = R.dimen.DP_110.getDimension().toInt()
            btnParams.rightMargin = FoundationR.dimen.DP_10.getDimension().toInt()
            layout.addView(mOneButton, btnParams)
            val props3 = mTwoButton?.layoutParams as LinearLayout.LayoutParams
            props3.width = R.dimen.DP_110.getDimension().toInt()
            layout.addView(mTwoButton, props3)
            layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    R.dimen.DP_36.getDimension().toInt())
            addChildView(layout, FoundationR.dimen.DP_30)

        }
    }

    /**
     * A null view is skipped. Existing params are reused and must be LinearLayout.LayoutParams.
     * width and height apply only when the view has no params.
     */
    private fun addChildView(view: View?, topMarginDimenId: Int, width: Int = LinearLayout.LayoutParams.WRAP_CONTENT, height: Int = LinearLayout.LayoutParams.WRAP_CONTENT) {
        view ?: return
        val props = if (view.layoutParams == null) LinearLayout.LayoutParams(width, height)
        else view.layoutParams as LinearLayout.LayoutParams


        // An id of 0 or below leaves the top margin unset.
        if (topMarginDimenId > 0) props.topMargin = topMarginDimenId.getDimension().toInt()
        addView(view, props)
    }

    @SuppressLint("ResourceType")
    private fun getButton(): TextView {
        val button = TextView(context)
        button.textSize = 18f
        button.isClickable = true
        button.gravity = Gravity.CENTER
        button.setTextColor(ResourcesCompat.getColorStateList(resources, R.drawable.pay_qrcode_button_selector, null))
        button.setBackgroundResource(R.drawable.pay_qrcode_button_shape)
        val buttonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, R.dimen.DP_36.getDimension().toInt())
        button.layoutParams = buttonParams
        return button
    }

    private fun getTextView(styleId: Int): TextView {
        val textView = TextView(context)
        // A style id of 0 leaves the default text appearance.
        if (styleId != 0) {
            TextViewCompat.setTextAppearance(textView, styleId)
        }
        return textView
    }

    fun setImageView(resId: Int) {
        mImageView?.setImageResource(resId)
    }

    fun setTitleHide() {
        mTitle?.visibility = View.GONE
    }

    fun setContentHide() {
        mContent?.visibility = View.GONE
    }

    fun setContentTopMargin(topMargin: Int) {
        // Changes the existing params object in place. topMargin is in pixels, not a resource id.
        val params = mContent?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = topMargin
    }

    fun setTitle(resId: Int) {
        mTitle?.setText(resId)
    }

    fun setContent(resId: Int, styleId: Int = FoundationR.style.pay_16_999999) {
        mContent?.text = resId.getString()
        // The text appearance is reapplied on every call, so an earlier style is replaced by the
        // default unless one is passed.
        TextViewCompat.setTextAppearance(mContent!!, styleId)
    }

    fun setContent(text: CharSequence, styleId: Int = FoundationR.style.pay_16_999999) {
        mContent?.text = text
        TextViewCompat.setTextAppearance(mContent!!, styleId)
    }

    fun setSingleButton(resId: Int, listener: (View) -> Unit) {
        setButton(mOneButton, resId, listener)
    }

    fun setLeftButton(resId: Int, listener: (View) -> Unit) {
        setSingleButton(resId, listener)
    }

    fun setRightButton(resId: Int, listener: (View) -> Unit) {
        // mTwoButton is null in single-button mode, so the call then does nothing.
        setButton(mTwoButton, resId, listener)
    }

    private fun setButton(view: TextView?, resId: Int, listener: ((View) -> Unit)?) {
        view?.setText(resId)
        // A null listener clears any earlier click handler. Otherwise the lambda is wrapped as a
        // View.OnClickListener.
        view?.setOnClickListener(
                if (listener != null) View.OnClickListener(listener)
                else null
        )
    }
}
