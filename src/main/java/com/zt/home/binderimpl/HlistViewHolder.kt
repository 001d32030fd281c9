/*
 * Passes ProductEntity data to a HotelListItemView, and both methods first check PatchDispatcher
 * so that a present patch runs in place of the local body.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotelListItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class HlistViewHolder(private val hotelListItemView: HotelListItemView):ItemViewHolder<ProductEntity>(hotelListItemView) {
    override fun bind(entity: ProductEntity) {
        // The patch under index 1 receives the entity and this holder, and the view is then not
        // updated here.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        hotelListItemView.setData(entity)
    }

    fun getView(): HotelListItemView {
        // The value returned by dispatch is cast to HotelListItemView, and any other type makes
        // the cast fail.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as HotelListItemView
        return hotelListItemView
    }
}
