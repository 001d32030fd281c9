/*
 * Shows a choice between fingerprint and password. It inflates its own layout, then callers fill
 * in a description, an optional sub-description with tappable links, an image picked by guide
 * type, and two labelled buttons with their listeners. All of this goes through the
 * IPayForChoiceView setters after construction, and the positive button can be fetched to adjust
 * it further.
 */
package ctrip.android.pay.view

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.view.fragment.PayForChoiceFragment
import ctrip.android.pay.view.iview.IPayForChoiceView

import viewbinder.bindView

/**
 * 指纹、密码切换的UI
 */
class PayForChioceView: RelativeLayout, IPayForChoiceView {

    /**
     * Held for the interface; nothing in this class reads it, and the custom setter only stores
     * the value.
     */
    override var operationCallback: PayForChoiceFragment.OperationCallback? = null
        set(value) {
            field = value
        }
    private val mDescriptionText by bindView<TextView>(R.id.pay_for_choice_description_text)
    private val mNegativeBtn by bindView<TextView>(R.id.pay_for_choice_negative_btn)
    private val mPositiveBtn by bindView<TextView>(R.id.pay_for_choice_positive_btn)
    private val mDescriptionImg by bindView<ImageView>(R.id.pay_for_choice_description_img)
    private val mSubDescriptionText by bindView<TextView>(R.id.pay_for_choice_sub_description_text)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        // Inflating must come before the buttons below are styled, since they live in this layout;
        // the theme helper's text style and background then replace what the layout XML set.
        LayoutInflater.from(context).inflate(R.layout.pay_for_choice_layout, this)
        TextViewCompat.setTextAppearance(mNegativeBtn, CodeBasedThemeHelper.getStyleId(7))
        mPositiveBtn.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
    }

    override fun setDescription(description: String) {
        mDescriptionText.text = description
    }

    override fun setSubDescription(description: CharSequence, visibility: Int) {
        mSubDescriptionText.text = description
        mSubDescriptionText.visibility = visibility
        // Without LinkMovementMethod, clickable spans inside the given CharSequence would not
        // react to taps.
        mSubDescriptionText.movementMethod = LinkMovementMethod.getInstance()
        mSubDescriptionText.highlightColor = Color.TRANSPARENT//去除点击后的背景色
    }

    override fun setPositiveButton(text: String, listener: View.OnClickListener) {
        mPositiveBtn.text = text
        // The listener goes on the button's parent, so a tap anywhere in that container fires it,
        // not only one on the text.
        val parentView = mPositiveBtn.parent as ViewGroup
        parentView.setOnClickListener(listener)
    }

    override fun setNegativeButton(text: String, listener: View.OnClickListener) {
        mNegativeBtn.text = text
        mNegativeBtn.setOnClickListener(listener)
    }

    override fun setDsecriptionImg(type: Int) {
        // Only OPEN_PASSWORD_GUIDE shows the password image; every other type, unknown ones
        // included, gets the fingerprint logo.
        if (type == PayForChoiceFragment.OPEN_PASSWORD_GUIDE) {
            mDescriptionImg.setImageResource(R.drawable.pay_open_card_password_img)
            return
        }
        mDescriptionImg.setImageResource(R.drawable.pay_fingerprint_logo)
    }

    override fun getPositiveButton(): TextView {
        return mPositiveBtn
    }
}
