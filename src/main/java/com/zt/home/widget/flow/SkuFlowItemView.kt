package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R
import com.zt.train.model.flow.ItemModuleEntity
import com.zt.train.model.flow.ProductEntity

/**
 * A product card of the home feed (flight, hotel, line, member, voucher, points or combined
 * offer): picture, tag, name, subtitle and the price as the kind of product words it; a tap
 * opens the product.
 */
open class SkuFlowItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        AbsFlowItemView<ItemModuleEntity>(context, attrs, defStyleAttr) {

    override fun getTarget(t: ProductEntity): ItemModuleEntity? = t.itemModule

    override fun getLayoutId(): Int = R.layout.item_home_flow_sku

    /** The price as this kind of product shows it: a lowest price unless it says otherwise. */
    open fun formatPrice(price: String): String = "¥${price}起"

    override fun fillView(data: ItemModuleEntity) {
        ImageLoader.getInstance().display(findViewById<ImageView>(R.id.ivContent), data.bgImage)
        val tag = findViewById<TextView>(R.id.tvLbMark)
        tag.visibility = if (StringUtil.strIsNotEmpty(data.lineTag)) View.VISIBLE else View.GONE
        tag.text = data.lineTag
        findViewById<TextView>(R.id.tvTitle).text = data.productName
        findViewById<TextView>(R.id.tvSubTitle).text = data.subTitle
        findViewById<TextView>(R.id.tvPrice).text = if (StringUtil.strIsNotEmpty(data.price)) formatPrice(data.price) else ""
        setOnClickListener {
            URIUtil.openURI(context, data.jumpUrl)
            ZTUBTLogUtil.logTrace(totalUbtClick)
            ZTUBTLogUtil.logTrace(ubtClick)
        }
    }
}
