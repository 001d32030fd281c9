/*
 * Wraps a HotelRankItemView and passes it ProductEntity data, and bind and getView each defer to a
 * PatchDispatcher patch when one is found.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotelRankItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class HotelRankViewHolder(private val hotelRankItemView: HotelRankItemView):ItemViewHolder<ProductEntity>(hotelRankItemView) {
    override fun bind(entity: ProductEntity) {
        // When the lookup under index 1 is non-null, it dispatches the entity with this holder and
        // returns early.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        hotelRankItemView.setData(entity)
    }

    fun getView(): HotelRankItemView {
        // The patched result must be a HotelRankItemView, because the cast throws for any other
        // type.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as HotelRankItemView
        return hotelRankItemView
    }

}
