/*
 * Shows a ProductEntity through a HotLineItemView, and each method lets a PatchDispatcher patch,
 * when present, take over the call completely.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.HotLineItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class HotLineHolder(private val hotLineItemView: HotLineItemView) : ItemViewHolder<ProductEntity>(hotLineItemView){
    override fun bind(entity: ProductEntity) {
        // With a patch for index 1, only dispatch runs, and setData on the view is not reached.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        hotLineItemView.setData(entity)
    }

    fun getView(): HotLineItemView {
        // Without a patch for index 2, this returns the same view instance the holder was built
        // with.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as HotLineItemView
        return hotLineItemView
    }

}
