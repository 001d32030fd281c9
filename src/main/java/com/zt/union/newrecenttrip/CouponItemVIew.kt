/*
 * Shows one coupon as a small inflated card; setData copies the coupon's name and value into two
 * text views, unless PatchRouter.find returns a handler, which then receives the coupon through
 * dispatch instead.
 */
package com.zt.union.newrecenttrip

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zt.common.R
import com.zt.union.model.CouponInfoEntity
import hotfix.patch.router.PatchRouter
import kotlinx.android.synthetic.main.layout_coupon_item.view.*

class CouponItemVIew : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.layout_coupon_item, this)
    }

    fun setData(data: CouponInfoEntity) {
        if (PatchRouter.find("", 1) != null) {
            PatchRouter.find("", 1).dispatch(1, arrayOf<Any?>(data), this)
            return
        }
        tv_name.text = data.couponName
        tv_value.text = data.couponValue
    }
}
