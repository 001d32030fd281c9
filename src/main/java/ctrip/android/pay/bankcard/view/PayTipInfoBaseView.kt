/*
 * Builds a tip panel from a background shape and a shared frame with a close button, taken from
 * pay_card_tip_view. Optionally, a layout chosen by the subclass is inflated into the frame's
 * ViewStub and kept as containerView. Clicks on the close button are forwarded to closeClick, and
 * only the constructor that takes a layout id fills the stub.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes

import ctrip.android.pay.R
import ctrip.foundation.FoundationContextHolder

open class PayTipInfoBaseView : RelativeLayout {

    /**
     * A null literal cannot be an Int, so this call resolves to the AttributeSet constructor.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, @LayoutRes layoutId: Int) : super(context) {
        // This must be set before initView, which reads it; the property's initializer to null has
        // already run by this point.
        containerLayoutRes = layoutId
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private var containerLayoutRes: Int? = null
    var tipClose: View? = null

    var containerView: View?=null

    var closeClick: View.OnClickListener? = null

    private fun initView() {
        background = FoundationContextHolder.context.getDrawable(R.drawable.pay_select_payment_type_shape)
        LayoutInflater.from(FoundationContextHolder.context).inflate(R.layout.pay_card_tip_view, this)
        tipClose = findViewById<View>(R.id.pay_card_info_tip_close)
        tipClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // closeClick is read when the click happens, so it can be assigned after
                // construction.
                closeClick?.onClick(v)
            }
        })
        if (containerLayoutRes != null) {
            val container = findViewById<ViewStub>(R.id.pay_card_info_tip_viewstub)
            val intValue = containerLayoutRes as Int
            container.layoutResource = intValue
            containerView = container.inflate()
        }
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
