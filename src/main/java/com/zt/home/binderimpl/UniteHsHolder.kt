package com.zt.home.binderimpl

import com.zt.home.widget.flow.UniteHSItemView
import com.zt.train.model.flow.ProductEntity

class UniteHsHolder(private val uniteHsItemView: UniteHSItemView):ItemViewHolder<ProductEntity>(uniteHsItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        uniteHsItemView.setData(entity)
    }

    fun getView(): UniteHSItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as UniteHSItemView
        return uniteHsItemView
    }

}
