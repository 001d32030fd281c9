/*
 * Feeds ProductEntity data into a HotelSkuItemView, and bind and getView each check
 * PatchDispatcher first so that a patch can replace their bodies.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotelSkuItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class HotelSkuViewHolder(private val hotelSkuItemView: HotelSkuItemView) : ItemViewHolder<ProductEntity>(hotelSkuItemView) {
    override fun bind(entity: ProductEntity) {
        // A patch under index 1 gets the entity and this holder, and the local setData call is
        // bypassed.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        hotelSkuItemView.setData(entity)
    }

    fun getView(): HotelSkuItemView {
        // Dispatch under index 2 passes no arguments, and its result is cast to HotelSkuItemView.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as HotelSkuItemView
        return hotelSkuItemView
    }

}
