package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotLineItemView
import com.zt.train.model.flow.ProductEntity

class HotLineHolder(private val hotLineItemView: HotLineItemView) : ItemViewHolder<ProductEntity>(hotLineItemView){
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        hotLineItemView.setData(entity)
    }

    fun getView(): HotLineItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as HotLineItemView
        return hotLineItemView
    }

}
