package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet

/** A voucher of the home feed, with its value. */
class VoucherSkuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        SkuFlowItemView(context, attrs, defStyleAttr) {
    override fun formatPrice(price: String): String = "¥${price}券"
}
