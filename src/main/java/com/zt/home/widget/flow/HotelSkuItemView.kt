/*
 * Shows one hotel product card in the flow. getTarget takes itemModule from a ProductEntity, and
 * fillView does all of the binding. It loads the background image, shows the line tag only when
 * present, sets the title, and rebuilds a row of promotion tag chips. It then shows a score and
 * comment area when either value exists. Tapping the card opens its jumpUrl and logs two click
 * traces.
 */
package com.zt.home.widget.flow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.PubFun
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.train.R
import com.zt.train.model.flow.ItemModuleEntity
import com.zt.train.model.flow.ProductEntity

import kotlinx.android.synthetic.main.item_home_train_flow_sku_hotel.view.*

class HotelSkuItemView : AbsFlowItemView<ItemModuleEntity> {
    override fun getTarget(t: ProductEntity): ItemModuleEntity? {
        return t.itemModule
    }

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    override fun getLayoutId(): Int {
        return R.layout.item_home_train_flow_sku_hotel
    }

    override fun fillView(c: ItemModuleEntity) {
        val imageLoader = ImageLoader.getInstance()
        imageLoader.display(ivContent, c.bgImage)
        if (!StringUtil.emptyOrNull(c.lineTag)) {
            tvLbMark.visibility = View.VISIBLE
            tvLbMark.text = "${c.lineTag}"
        } else tvLbMark.visibility = View.GONE

        tvTitle.text = "${c.productName}"

        //推广标签
        llMarks.removeAllViews()
        // llMarks was emptied just above, so chips do not pile up across rebinds. Each tag string
        // becomes its own ZTTextView chip, and svMarks is hidden when there are no tags.
        if (c.promotionInfo != null && !PubFun.isEmpty(c.promotionInfo?.tagList)) {
            svMarks.visibility = View.VISIBLE

            c.promotionInfo?.tagList!!.forEach { tag ->
                val textView = ZTTextView.Builder(context).setTextColor(R.color.orange).setTextSize(9).build()
                textView.text = tag
                val markLayoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Chips are separated by a 4dp right margin, and each has 3dp of horizontal
                // padding, 1dp at the top and 2dp at the bottom.
                markLayoutParam.rightMargin = AppViewUtil.dp2px(4f)
                textView.layoutParams = markLayoutParam
                textView.gravity = Gravity.CENTER
                textView.setPadding(AppViewUtil.dp2px(3f), AppViewUtil.dp2px(1f), AppViewUtil.dp2px(3f), AppViewUtil.dp2px(2f))
                textView.setBackgroundStyle(R.color.white, R.color.orange, "", 0.5f)
                llMarks.addView(textView)
            }
        } else svMarks.visibility = View.GONE

        //评分
        if (TextUtils.isEmpty(c.score) && TextUtils.isEmpty(c.comment)) {
            // The area is hidden only when both score and comment are empty; either value alone
            // keeps it visible.
            clScoreArea.visibility = View.GONE
        } else {
            clScoreArea.visibility = View.VISIBLE

            // Inside the visible area, the score view is toggled on its own: with comment "good"
            // and an empty score, the area shows but tvScoreNum is gone.
            if (TextUtils.isEmpty(c.score)) {
                tvScoreNum.visibility = View.GONE
            } else {
                tvScoreNum.visibility = View.VISIBLE
                tvScoreNum.text = "${c.score}"
            }
            if (!TextUtils.isEmpty(c.comment)) {
                tvComment.text = "${c.comment}"
            }
        }
        // The listener is set on the card itself and is replaced on every fillView, so a tap uses
        // the jumpUrl from the latest bind.
        setOnClickListener {
            URIUtil.openURI(context, c.jumpUrl)
            ZTUBTLogUtil.logTrace(totalUbtClick)
            ZTUBTLogUtil.logTrace(ubtClick)
        }
    }

}
