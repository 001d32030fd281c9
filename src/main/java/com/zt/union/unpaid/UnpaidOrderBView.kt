/*
 * Variant of the unpaid-order banner that supplies the B layout and B page maker; both overrides
 * are called from the base class's init, during construction.
 */
package com.zt.union.unpaid

import android.content.Context
import android.util.AttributeSet
import com.zt.base.widget.banner.ViewMaker
import com.zt.common.R
import com.zt.union.unpaid.model.UnpaidOrder

class UnpaidOrderBView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UnpaidOrderView(
    context, attrs, defStyleAttr
) {
    override fun getLayoutId(): Int {
        return R.layout.layout_unpaid_view_b
    }

    override fun getPaidOrderViewMarker(): ViewMaker<UnpaidOrder> {
        return PaidOrderBViewMaker(context)
    }
}
