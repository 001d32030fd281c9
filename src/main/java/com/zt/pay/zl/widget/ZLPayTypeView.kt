/*
 * Renders a vertical list of payment-type rows and forwards taps on them to one listener. setData
 * stores the list and rebuilds every child view, creating one ZLPayItemView per entry. The
 * listener is looked up only when a row is tapped, so it can be set before or after setData.
 */
package com.zt.pay.zl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zt.base.widget.IZTView
import com.zt.pay.zl.model.ZLPayType

class ZLPayTypeView : LinearLayout, IZTView{
    /**
     * Read at tap time rather than when rows are built, so setting or replacing it after setData
     * still takes effect; while it is null, taps do nothing.
     */
    private var clickListener: PayTypeClickListener? = null
    private var payTypes: List<ZLPayType>? = null

    interface PayTypeClickListener {
        fun onPayTypeClick(payType: ZLPayType)
    }

    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    override fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = LinearLayout.VERTICAL
    }

    fun setPayTypeClickListener(payTypeClickListener: PayTypeClickListener) {
        clickListener = payTypeClickListener
    }

    fun setData(commonPaymentList: List<ZLPayType>?) {
        payTypes = commonPaymentList
        refreshItems()
    }

    private fun refreshItems() {
        // Old rows are cleared first so that repeated setData calls replace the list instead of
        // appending to it; a null or empty list therefore leaves the view with no children.
        removeAllViews()
        addPayItems(payTypes)
    }

    private fun addPayItems(list: List<ZLPayType>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        for (type in list) {
            val payItemView = ZLPayItemView(context)
            payItemView.setData(type)
            payItemView.dealDividerForDialogMode()
            // Each lambda captures its own loop element, so a tap reports the type of that row and
            // not the last one in the list.
            payItemView.setOnClickListener { v: View? ->
                clickListener?.onPayTypeClick(type)
            }
            addView(payItemView)
        }
    }
}
