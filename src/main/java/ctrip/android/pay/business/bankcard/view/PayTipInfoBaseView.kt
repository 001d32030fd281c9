/*
 * Builds a tip card with a background shape, a close button and an optional inner layout. Every
 * constructor ends in initView, which inflates the shared frame and wires the close button. Only
 * when the view is built with a layout id does initView also inflate that layout into the frame's
 * ViewStub and keep it as containerView.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import ctrip.android.pay.business.R
import ctrip.foundation.FoundationContextHolder

/**
 * 帮助或提示类页面显示
 */
open class PayTipInfoBaseView : RelativeLayout {
    private var containerLayoutRes: Int? = null
    var containerView: View? = null
    var tipClose: View? = null
    /**
     * Read on each click rather than at setup, so it can be assigned after construction, as the
     * help fragments do.
     */
    var closeClick:View.OnClickListener? = null

    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }
    constructor(context: Context?,@LayoutRes layoutId:Int) :super(context){
        containerLayoutRes = layoutId
        initView()
    }

    private fun initView() {
        background = FoundationContextHolder.context.getDrawable(R.drawable.pay_select_payment_type_shape)
        LayoutInflater.from(FoundationContextHolder.context).inflate(R.layout.pay_card_tip_view,this)
        tipClose = findViewById(R.id.pay_card_info_tip_close)
        tipClose?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                closeClick?.onClick(v)
            }
        })
        containerLayoutRes?.let {
            val viewstub:ViewStub = findViewById(R.id.pay_card_info_tip_viewstub)
            viewstub.setLayoutResource(it)
            containerView = viewstub.inflate()
        }
        // Full width and content height by default; a parent that adds this view with its own
        // params replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
