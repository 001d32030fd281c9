/*
 * A vertical, horizontally centered result panel inflated from pay_operate_result_layout that
 * shows an icon, a main line and a secondary line. The inflate in init must run before any setter,
 * because the three view properties look up their children by id on each access rather than
 * holding them.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import ctrip.android.pay.R

class PayResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_operate_result_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    private val ivResultIcon: ImageView
        get() = this@PayResultView.findViewById(R.id.pay_iv_operate_rst_logo)
    private val tvResultText: TextView
        get() = this@PayResultView.findViewById(R.id.pay_tv_result_remind_text)
    private val tvResultTextSub: TextView
        get() = this@PayResultView.findViewById(R.id.pay_tv_result_remind_text_sub)

    fun setResultIcon(@DrawableRes resId: Int) {
        ivResultIcon.setImageResource(resId)
    }

    fun setResultText(charSequence: CharSequence) {
        tvResultText.text = charSequence
    }

    /**
     * Accepts null, which leaves the secondary line with no text.
     */
    fun setSubResultText(txt: CharSequence?) {
        tvResultTextSub.text = txt
    }
}
