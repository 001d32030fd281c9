/*
 * Passes a ProductEntity to a PointMallItemView, and both methods defer to a PatchDispatcher patch
 * whenever the lookup finds one.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.PointMallItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class PointMallViewHolder(private val pointMallItemView: PointMallItemView):ItemViewHolder<ProductEntity>(pointMallItemView) {
    override fun bind(entity: ProductEntity) {
        // When a patch exists under index 1, it receives the entity and this holder, and setData
        // is never called.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        pointMallItemView.setData(entity)
    }

    fun getView(): PointMallItemView {
        // With a patch for index 2, its dispatch result replaces the held view and must cast to
        // PointMallItemView.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as PointMallItemView
        return pointMallItemView
    }

}
