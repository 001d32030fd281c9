package com.zt.home.binderimpl

import com.zt.home.widget.flow.MemberSkuItemView
import com.zt.train.model.flow.ProductEntity

class MemberHolder(private val memberSkuItemView: MemberSkuItemView) : ItemViewHolder<ProductEntity>(memberSkuItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        memberSkuItemView.setData(entity)
    }

    fun getView(): MemberSkuItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as MemberSkuItemView
        return memberSkuItemView
    }

}
