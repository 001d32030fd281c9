package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotelListItemView
import com.zt.train.model.flow.ProductEntity

class HlistViewHolder(private val hotelListItemView: HotelListItemView):ItemViewHolder<ProductEntity>(hotelListItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        hotelListItemView.setData(entity)
    }

    fun getView(): HotelListItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as HotelListItemView
        return hotelListItemView
    }
}
