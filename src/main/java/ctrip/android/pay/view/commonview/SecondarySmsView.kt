/*
 * A restyled SMS button with 13sp text colored by a selector over a transparent background, whose
 * text view's enabled state is kept in step with the button's so the selector can switch the text
 * color.
 */
package ctrip.android.pay.view.commonview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import ctrip.android.pay.R

class SecondarySmsView @SuppressLint("ResourceType") @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : SmsButton(context, attrs, defStyle) {

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mText.isEnabled = enabled
    }

    init {
        mText.setTextColor(ResourcesCompat.getColorStateList(
                resources, R.drawable.pay_secondary_sms_text_selector, null))
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setBackgroundColor(Color.TRANSPARENT)
    }
}
