package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotelSkuItemView
import com.zt.train.model.flow.ProductEntity

class HotelSkuViewHolder(private val hotelSkuItemView: HotelSkuItemView) : ItemViewHolder<ProductEntity>(hotelSkuItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        hotelSkuItemView.setData(entity)
    }

    fun getView(): HotelSkuItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as HotelSkuItemView
        return hotelSkuItemView
    }

}
