package com.zt.home.binderimpl

import com.zt.home.widget.flow.PointMallItemView
import com.zt.train.model.flow.ProductEntity

class PointMallViewHolder(private val pointMallItemView: PointMallItemView):ItemViewHolder<ProductEntity>(pointMallItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        pointMallItemView.setData(entity)
    }

    fun getView(): PointMallItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as PointMallItemView
        return pointMallItemView
    }

}
