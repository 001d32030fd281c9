/*
 * Shows a ProductEntity in a UniteHSItemView, and bind and getView each route to a PatchDispatcher
 * patch when one is found.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.UniteHSItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class UniteHsHolder(private val uniteHsItemView: UniteHSItemView):ItemViewHolder<ProductEntity>(uniteHsItemView) {
    override fun bind(entity: ProductEntity) {
        // A non-null patch under index 1 handles binding with the entity and this holder and
        // returns early.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        uniteHsItemView.setData(entity)
    }

    fun getView(): UniteHSItemView {
        // If a patch exists, its result must be a UniteHSItemView, because the cast throws
        // otherwise.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as UniteHSItemView
        return uniteHsItemView
    }

}
