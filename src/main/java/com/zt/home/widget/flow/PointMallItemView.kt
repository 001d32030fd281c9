package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet

/** A points-mall product of the home feed, priced in points. */
class PointMallItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        SkuFlowItemView(context, attrs, defStyleAttr) {
    override fun formatPrice(price: String): String = "${price}积分"
}
