/*
 * Binds ProductEntity data to a MemberSkuItemView, and a PatchDispatcher patch, when found,
 * handles bind or getView instead of the code below.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.MemberSkuItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class MemberHolder(private val memberSkuItemView: MemberSkuItemView) : ItemViewHolder<ProductEntity>(memberSkuItemView) {
    override fun bind(entity: ProductEntity) {
        // The entity is wrapped in a one-element array for dispatch under index 1, followed by an
        // early return.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        memberSkuItemView.setData(entity)
    }

    fun getView(): MemberSkuItemView {
        // The patched view must be a MemberSkuItemView, because the cast throws for any other
        // type.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as MemberSkuItemView
        return memberSkuItemView
    }

}
