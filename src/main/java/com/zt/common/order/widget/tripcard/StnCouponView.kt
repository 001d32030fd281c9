/*
 * A collapsible card that shows a station coupon's title and station, with a horizontal list of
 * shops below it. initRv must run before setData: it attaches the layout manager, decoration, shop
 * binder and adapter to rvContent. setData hides the card when there are no shops. Otherwise it
 * fills the header and reads the expanded flag for the coupon's couponCode from a SparseIntArray
 * that the caller supplies and keeps. It then pushes the shop list into the adapter. Arrow clicks
 * flip the flag, redraw through updateArrow and write the new state back, so the choice survives
 * when the card is bound again.
 */
package com.zt.common.order.widget.tripcard

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.BackgroundDrawableUtils
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.PubFun
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTRoundImageView
import com.zt.base.widget.ZTTextView
import com.zt.common.R
import com.zt.common.home.common.HomeTrainDecoration
import com.zt.common.order.model.StnCouponDTO
import com.zt.common.order.widget.HodgePodgeView

import ctrip.foundation.util.DeviceUtil

import kotlinx.android.synthetic.main.view_order_unused_stncoupon.view.*

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class StnCouponView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: MultiTypeAdapter

    private var expanded = false

    private var expandStates: SparseIntArray? = null

    /**
     * Replacing this after initRv does not change the adapter already attached to rvContent, yet
     * setData fills whichever adapter is held here.
     */
    var mAdapter: MultiTypeAdapter
        get() = adapter
        set(value) {
            adapter = value
        }

    /**
     * The setter only changes the flag. Nothing on screen changes until updateArrow runs.
     */
    var isExpand: Boolean
        get() = expanded
        set(value) {
            expanded = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_order_unused_stncoupon, this)
        background = BackgroundDrawableUtils.getBgFourOvalDrawable(R.color.bg_light_main_color, AppViewUtil.dp2pxFloat(10))
        adapter = MultiTypeAdapter()
    }

    fun initRv(sparseIntArray: SparseIntArray) {
        expandStates = sparseIntArray
        rvContent.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The check keeps repeated initRv calls from stacking decorations, which would widen the
        // item spacing each time.
        if (rvContent.itemDecorationCount == 0) {
            rvContent.addItemDecoration(HomeTrainDecoration(AppViewUtil.dp2px(4), 0, 0, AppViewUtil.dp2px(2), AppViewUtil.dp2px(2)))
        }
        adapter.register(StnCouponDTO.ShpDTO::class.java, StnCouponShpBinder())
        rvContent.adapter = adapter
    }

    fun getSparseIntArray(): SparseIntArray? {
        return expandStates
    }

    //设置展开的记录
    fun setSparseIntArray(sparseArray: SparseIntArray?) {
        expandStates = sparseArray
    }

    fun setData(coupon: StnCouponDTO?) {
        // A card with no shops is hidden entirely, not shown with an empty list.
        if (coupon == null || PubFun.isEmpty(coupon.shpList)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        ZTUBTLogUtil.logTrace(coupon.ubtView)
        stnTitle.text = coupon.title
        stnStation.text = coupon.stn
        // Listeners are set again on each setData so that they capture the coupon currently bound,
        // not an earlier one.
        stnStation.setOnClickListener {
            URIUtil.openURI(context, coupon.stnUrl)
            ZTUBTLogUtil.logTrace(coupon.ubtClick)
        }
        //初始化展开状态
        val expandState = expandStates?.get(coupon.couponCode, 0) == 0
        // A missing key reads as 0, so a coupon seen for the first time starts expanded. If no
        // array was supplied, the lookup gives null, which is not 0, so the card starts collapsed
        // and arrow clicks are not remembered.
        expanded = expandState
        updateArrow()
        stnArrow.setOnClickListener {
            isExpand = !isExpand
            updateArrow()
            // 0 marks an expanded card, 1 a collapsed one, matching how the state is read above
            expandStates?.put(coupon.couponCode, if (isExpand) 0 else 1)
        }
        adapter.setItems(coupon.shpList)
        adapter.notifyDataSetChanged()
    }

    private fun updateArrow() {
        // Expanded shows the up arrow and the shop list. Collapsed shows the down arrow and
        // removes the list from layout.
        if (expanded) {
            stnArrow.text = ""
            stnArrow.setRelativeSrc(R.drawable.ic_arrow_up, 2)
            rvContent.visibility = View.VISIBLE
        } else {
            stnArrow.text = ""
            stnArrow.setRelativeSrc(R.drawable.ic_arrow_down, 2)
            rvContent.visibility = View.GONE
        }
    }

    inner class StnCouponShpBinder : ItemViewBinder<StnCouponDTO.ShpDTO, MyHolder>() {

        /**
         * Each item takes 289/375 of the screen width. For example, a 1080 px screen gives 1080 ×
         * 289 / 375 = 832.32, used as 832 px.
         */
        private var itemWidth = 1f * DeviceUtil.getScreenWidth() * 289 / 375

        fun getItemWidth(): Float {
            return itemWidth
        }

        fun setItemWidth(width: Float) {
            itemWidth = width
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MyHolder {
            val view = inflater.inflate(R.layout.item_order_unused_stncoupon, parent, false)
            return MyHolder(view)
        }

        override fun onBindViewHolder(holder: MyHolder, shp: StnCouponDTO.ShpDTO) {
            val layoutParams = holder.itemView.layoutParams
            if (layoutParams != null) {
                // A lone shop fills the row instead of leaving a gap after an 832-style fixed
                // width.
                if (getAdapter().itemCount == 1) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    layoutParams.width = itemWidth.toInt()
                }
                // Assigning the params back makes the recycled view lay out again at the new
                // width.
                holder.itemView.layoutParams = layoutParams
            }
            holder.itemView.setOnClickListener {
                ZTUBTLogUtil.logTrace(shp.ubtClick)
                URIUtil.openURI(context, shp.shpUrl)
            }
            ImageLoader.getInstance().display(holder.itemView.findViewById<ZTRoundImageView>(R.id.ivStuIcon), shp.shpImg)
            holder.itemView.findViewById<TextView>(R.id.txtStuTitle).text = shp.shpName
            holder.itemView.findViewById<TextView>(R.id.txtStuSubTitle).text = shp.shpLoc

            // The tag row opens the same shop link and logs the same trace as a click on the whole
            // item.
            holder.itemView.findViewById<LinearLayout>(R.id.llStuTags).setOnClickListener {
                ZTUBTLogUtil.logTrace(shp.ubtClick)
                URIUtil.openURI(context, shp.shpUrl)
            }

            addTagViews(holder.itemView.findViewById<LinearLayout>(R.id.llStuTags), shp.shpTags)
            val discList = shp.discList ?: emptyList()
            // Only two discount slots exist. Entries past the second are not shown, and any slot
            // without an entry gets null so a recycled view drops its old discount.
            if (!PubFun.isEmpty(discList)) {
                if (discList.size >= 2) {
                    holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg1).setData(discList[0])
                    holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg2).setData(discList[1])
                } else if (discList.size == 1) {
                    holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg1).setData(discList[0])
                    holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg2).setData(null)
                } else {
                    holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg1).setData(null)
                    holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg2).setData(null)
                }
            } else {
                holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg1).setData(null)
                holder.itemView.findViewById<HodgePodgeView>(R.id.hpStuVg2).setData(null)
            }
        }

        fun addTagViews(parent: ViewGroup, tags: List<String>?) {
            // Views are recycled, so the previous shop's tags are removed first. Without this,
            // tags would pile up across binds.
            parent.removeAllViews()
            if (PubFun.isEmpty(tags)) return
            for (i in tags!!) {
                val textView = ZTTextView.Builder(context)
                    .setBackgroundColor(R.color.white)
                    .setBackgroundCorner("")
                    .setBgStrokeColor("")
                    .setStrokeWidth(0.5f)
                    .setTextSize(10)
                    .setTextColor("")
                    .build()
                textView.setPadding(
                    AppViewUtil.dp2px(3), AppViewUtil.dp2px(1),
                    AppViewUtil.dp2px(3), AppViewUtil.dp2px(1)
                )
                textView.text = i
                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The right margin spaces the tags in the row, and the last tag keeps it too.
                params.rightMargin = AppViewUtil.dp2px(5)
                parent.addView(textView, params)
            }
        }

    }

    /**
     * The holder keeps no view references. onBindViewHolder looks up each child by id on every
     * bind.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
