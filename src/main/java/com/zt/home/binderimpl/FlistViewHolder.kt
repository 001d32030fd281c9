/*
 * Feeds a ProductEntity into the wrapped FlightListItemView, and bind and getView each hand off to
 * a PatchDispatcher patch when one is found.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.FlightListItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class FlistViewHolder(private val flightItemView: FlightListItemView) : ItemViewHolder<ProductEntity>(flightItemView){
    override fun bind(entity: ProductEntity) {
        // If a patch exists under index 1, it gets the entity and this holder, and setData is
        // skipped.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        flightItemView.setData(entity)
    }

    fun getView(): FlightListItemView {
        // A patch's dispatch result is cast back, so it must be a FlightListItemView or the cast
        // throws.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as FlightListItemView
        return flightItemView
    }

}
