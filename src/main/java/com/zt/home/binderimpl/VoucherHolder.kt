/*
 * Feeds ProductEntity data into a VoucherSkuItemView, and each method first asks PatchDispatcher
 * for a patch that, if present, replaces the local body.
 */
package com.zt.home.binderimpl

import com.zt.home.widget.flow.VoucherSkuItemView
import com.zt.train.model.flow.ProductEntity
import hotfix.patch.dispatch.PatchDispatcher

class VoucherHolder(private val voucherSkuItemView: VoucherSkuItemView) : ItemViewHolder<ProductEntity>(voucherSkuItemView) {
    override fun bind(entity: ProductEntity) {
        // The patch under index 1 receives the entity and this holder, so the view is not updated
        // here.
        if (PatchDispatcher.getPatch("",1) != null){
            PatchDispatcher.getPatch("",1).dispatch(1, arrayOf<Any?>(entity), this)
            return
        }
        voucherSkuItemView.setData(entity)
    }

    fun getView(): VoucherSkuItemView {
        // The patched result is cast to VoucherSkuItemView, and without a patch the held view is
        // returned unchanged.
        if (PatchDispatcher.getPatch("",2) != null)return PatchDispatcher.getPatch("",2).dispatch(2, emptyArray<Any>(),
            this) as VoucherSkuItemView
        return voucherSkuItemView
    }

}
