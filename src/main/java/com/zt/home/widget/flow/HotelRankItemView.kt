/*
 * Shows a ranked list of hotels as one flow item. getTarget takes hotelRankModule from a
 * ProductEntity, and fillView passes it to setHotelData. setHotelData sets the header title and an
 * optional "more" link, then rebuilds llContainer with one inflated row per hotel, sized and
 * spaced by getLayoutParam. Each row shows its 1-based rank, image, title, formatted price, grade
 * and description. Tapping the header link or any row opens a URI, then logs totalUbtClick and
 * ubtClick in that order.
 */
package com.zt.home.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.PubFun
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R
import com.zt.train.model.flow.HotelRankEntity
import com.zt.train.model.flow.HotelRankItemEntity
import com.zt.train.model.flow.ProductEntity

import kotlinx.android.synthetic.main.item_home_trian_rank_list.view.*

class HotelRankItemView : AbsFlowItemView<HotelRankEntity> {
    // Template for String.format in getHotelChild: the %1s slot takes the price string, so "199"
    // lands between the fixed spans, and the result is assigned unchanged to tvPrice.text.
    private val priceFormat = "<font face='zx-regular' size='12' color='#FF5959'>\u00a5</font><font face='zx-regular' size='16' color='#FF5959'>%1s</font><font color='#999999' size='9'>起</font>"

    // Shorter constructors pass null attrs and a default style of 0 down to the three-argument
    // super call.
    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    override fun getTarget(t: ProductEntity): HotelRankEntity? {
        return t.hotelRankModule
    }

    override fun getLayoutId(): Int {
        return R.layout.item_home_trian_rank_list
    }

    override fun fillView(data: HotelRankEntity) {
        setHotelData(data)
    }

    fun setHotelData(c: HotelRankEntity?) {
        // The entity may be null: safe calls then leave the title null, and count becomes 0, so no
        // rows are added.
        tvTitle.text = c?.title
        if (StringUtil.strIsNotEmpty(c?.moreTxt)) {
            tvMore.visibility = View.VISIBLE
            tvMore.text = "${c?.moreTxt}\ue008"
            // The listener reads c when tapped, so it uses the entity from the latest call to
            // setHotelData.
            tvMore.setOnClickListener {
                URIUtil.openURI(context, c?.moreUrl)
                ZTUBTLogUtil.logTrace(totalUbtClick)
                ZTUBTLogUtil.logTrace(ubtClick)
            }

        } else tvMore.visibility = View.GONE

        // Rows from an earlier fill are removed first; without this, every rebind would append
        // another full set of rows.
        llContainer.removeAllViews()
        val list = c?.hotelList
        val count = list?.size ?: 0
        // Position in the list, starting at 0: the third hotel gets index 2 and is shown as rank
        // "3".
        var index: Int = 0
        if (!PubFun.isEmpty(list)) {
            list!!.forEach {
                val childItemHotel = getHotelChild(index, it)
                llContainer.addView(childItemHotel, getLayoutParam(index, count))
                index++
            }
        }
    }


    // Every row fills the width and is 60dp tall; only rows after the first get a 6dp top margin,
    // so three rows get top margins of 0, 6 and 6dp.
    fun getLayoutParam(index: Int, size: Int): ViewGroup.MarginLayoutParams {
        var itemLayoutParam: ViewGroup.MarginLayoutParams
        if (index != 0) {
            itemLayoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppViewUtil.dp2px(60))
            itemLayoutParam.topMargin = AppViewUtil.dp2px(6f)
        } else {
            itemLayoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppViewUtil.dp2px(60))
        }
        return itemLayoutParam
    }

    fun getHotelChild(index: Int, item: HotelRankItemEntity?): View {
        // The parent is passed so the inflated layout's params resolve, but attachToRoot is false
        // because setHotelData adds the row to llContainer with its own params.
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_rank_list_hotel_child_style_b, this, false)
        val ivIcon: ImageView = view.findViewById(com.zt.common.R.id.ivIcon)
        val tvTitle: TextView = view.findViewById(com.zt.common.R.id.tvTitle)
        val tvPrice: TextView = view.findViewById(com.zt.common.R.id.tvPrice)
        val tvRank: TextView = view.findViewById(com.zt.common.R.id.tvRank)
        val tvPoint: TextView = view.findViewById(com.zt.common.R.id.tvPoint)
        val tvDesc: TextView = view.findViewById(com.zt.common.R.id.tvDesc)

        tvRank.text = (index + 1).toString()
        ImageLoader.getInstance().display(ivIcon, item?.bgImage)
        tvTitle.text = item?.title
        // A missing price becomes an empty string, so the format call still fills its slot.
        val price = item?.price ?: ""
        val format = String.format(priceFormat, price)
        tvPrice.text = format
        tvPoint.text = item?.grade
        tvDesc.text = item?.desc
        // Each row captures its own item, so a tap opens that hotel's jumpUrl.
        view.setOnClickListener {
            URIUtil.openURI(view.context, item?.jumpUrl)
            ZTUBTLogUtil.logTrace(totalUbtClick)
            ZTUBTLogUtil.logTrace(ubtClick)
        }
        return view
    }
}
