package com.zt.home.binderimpl

import com.zt.home.widget.flow.VoucherSkuItemView
import com.zt.train.model.flow.ProductEntity

class VoucherHolder(private val voucherSkuItemView: VoucherSkuItemView) : ItemViewHolder<ProductEntity>(voucherSkuItemView) {
    override fun bind(entity: ProductEntity) {
        if (f.e.a.a.a("",1) != null){
            f.e.a.a.a("",1).a(1, arrayOf<Any?>(entity), this)
            return
        }
        voucherSkuItemView.setData(entity)
    }

    fun getView(): VoucherSkuItemView {
        if (f.e.a.a.a("",2) != null)return f.e.a.a.a("",2).a(2, emptyArray<Any>(),
            this) as VoucherSkuItemView
        return voucherSkuItemView
    }

}
