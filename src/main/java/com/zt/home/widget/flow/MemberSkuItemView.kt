package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet

/** A member offer of the home feed, at its member price. */
class MemberSkuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        SkuFlowItemView(context, attrs, defStyleAttr) {
    override fun formatPrice(price: String): String = "会员价¥$price"
}
