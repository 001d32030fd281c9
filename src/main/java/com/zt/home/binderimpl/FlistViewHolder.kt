package com.zt.home.binderimpl

import com.zt.home.widget.flow.FlightListItemView
import com.zt.train.model.flow.ProductEntity

class FlistViewHolder(private val flightItemView: FlightListItemView) : ItemViewHolder<ProductEntity>(flightItemView){
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        flightItemView.setData(entity)
    }

    fun getView(): FlightListItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as FlightListItemView
        return flightItemView
    }

}
