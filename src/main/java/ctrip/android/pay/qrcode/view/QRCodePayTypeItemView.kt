/*
 * Builds a horizontal row in code showing a payment method: a 20dp bank icon with a 10dp right
 * margin, then the bank name, then, when isHaveChange is true (the default), a blue-styled tip
 * text loaded from a string resource. Children are appended in call order, so that order sets
 * their left-to-right position. setBankName fills the name, and the public mBankIcon lets callers
 * set the icon.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString

/**
 * 支付方式
 */
class QRCodePayTypeItemView(context: Context, val isHaveChange : Boolean = true) : LinearLayout(context) {

    var mBankIcon: SVGImageView? = null
    private var mBankName: TextView? = null
    private var mTipText: TextView? = null

    init {
        initView()
    }

    /**
     * Applies the text style resource i, wraps content, and adds a right margin only when a
     * non-zero dimension id is given, then appends the view at the end of the row.
     */
    private fun addTextView(i: Int , rightMarginDimenId : Int = 0): TextView {
        val textView = TextView(getContext())
        TextViewCompat.setTextAppearance(textView, i)
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        if (rightMarginDimenId != 0) {
            textParams.rightMargin = (getDimensionPixelOffset(rightMarginDimenId))
        }

        addView(textView, textParams)
        return textView
    }

    private fun initView() {
        orientation = LinearLayout.HORIZONTAL

        // The row sizes itself to its content; a parent that adds it with its own params replaces
        // these.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        mBankIcon = SVGImageView(context)
        //bankicon显示
        val iconParams = LayoutParams(getDimensionPixelOffset(R.dimen.DP_20),
                getDimensionPixelOffset(R.dimen.DP_20))
        iconParams.rightMargin = getDimensionPixelOffset(R.dimen.DP_10)

        addView(mBankIcon, iconParams)

        // The name gets a 10dp gap only when the tip text follows it; with isHaveChange false it
        // ends the row with no margin.
        mBankName = addTextView(R.style.pay_text_14_333333, if (isHaveChange) R.dimen.DP_10 else 0)

        if (isHaveChange) {
            mTipText = addTextView(R.style.pay_text_14_4C9FF0)
            mTipText?.text = getString(R.string.pay_qrcode_change)
        }
    }

    fun setBankName(name: CharSequence) {
        mBankName?.text = name
    }
}
