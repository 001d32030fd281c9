package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotelRankItemView
import com.zt.train.model.flow.ProductEntity

class HotelRankViewHolder(private val hotelRankItemView: HotelRankItemView):ItemViewHolder<ProductEntity>(hotelRankItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        hotelRankItemView.setData(entity)
    }

    fun getView(): HotelRankItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as HotelRankItemView
        return hotelRankItemView
    }

}
