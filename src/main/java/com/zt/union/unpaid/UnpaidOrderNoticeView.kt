/*
 * Notice-style banner that hides the dots and shows a title, an icon and one notice line per page
 * with a current/total counter. The base setData calls handleDataByAgent, which stores the result,
 * fills the shared order list and shows the current page; later swipes reach onPageChange through
 * the base listener. The notice at a given position goes with the order at that position.
 */
package com.zt.union.unpaid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.zt.base.utils.ImageLoader
import com.zt.base.widget.ZTTextView
import com.zt.base.widget.banner.BannerView
import com.zt.base.widget.banner.DotIndicator
import com.zt.base.widget.banner.ViewMaker
import com.zt.common.R
import com.zt.union.unpaid.model.UnpaidOrder
import com.zt.union.unpaid.model.UnpaidOrderResult

class UnpaidOrderNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UnpaidOrderView(
    context, attrs, defStyleAttr
) {
    /**
     * Read by onPageChange on each swipe; null until handleDataByAgent runs.
     */
    var unpaidOrderResult: UnpaidOrderResult? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_unpaid_view_with_notice_b
    }

    override fun getPaidOrderViewMarker(): ViewMaker<UnpaidOrder> {
        return PaidOrderNoticeViewMaker(context)
    }

    override fun handleDataByAgent(unpaidOrderResult: UnpaidOrderResult) {
        // Clears the indicator set in init by passing null.
        findViewById<BannerView>(R.id.unpaidBannerView).setIndicator(null as DotIndicator?)
        this.unpaidOrderResult = unpaidOrderResult
        ImageLoader.getInstance()
            .display(findViewById<ImageView>(R.id.ivNotice), "https://images.cdn.example/train/home/icon_dkq@3x.png")
        val titleView = findViewById<ZTTextView>(R.id.tvOrderNoticeTitle)
        titleView.setText(unpaidOrderResult.actionTitle)
        // setData only calls this with a non-empty waitPayOrders, so this assertion holds on that
        // path.
        val list = unpaidOrderResult.waitPayOrders!!
        this.findViewById<DotIndicator>(R.id.dotIndicator).setVisibility(View.GONE)
        this.setVisibility(View.VISIBLE)
        this.findViewById<BannerView>(R.id.unpaidBannerView).setFitContentSize(false)
        mUnpaidOrderList.addAll(list)
        // A stale index from a longer earlier list falls back to 0, e.g. index 3 with 2 new
        // orders.
        if (mCurrentIndex >= mUnpaidOrderList.size) {
            mCurrentIndex = 0
        }

        onPageChange(mCurrentIndex)
        this.mBannerAdapter.notifyDataSetChanged()

        this.findViewById<BannerView>(R.id.unpaidBannerView).currentItem = mCurrentIndex
    }

    /**
     * Does nothing when the result or its noticeList is null, and returns early when noticeList is
     * empty.
     */
    override fun onPageChange(position: Int) {
        if (unpaidOrderResult != null && unpaidOrderResult!!.noticeList != null) {
            if (unpaidOrderResult != null) {
                val noticeList = unpaidOrderResult!!.noticeList
                if (noticeList != null && noticeList.size == 0) {
                    return
                }
            }

            val list = unpaidOrderResult!!.noticeList!!
            // The position comes from the order list, so noticeList needs at least as many entries
            // as there are orders.
            val notice = list[position]
            val subTitleView = this.findViewById<ZTTextView>(R.id.tvOrderNoticeSubTitle)
            subTitleView.setText(notice)
            // A single notice hides the counter but keeps its space.
            if (list.size == 1) {
                this.findViewById<ZTTextView>(R.id.tvOrderNoticeCount).setVisibility(View.INVISIBLE)
            } else {
                val sb = StringBuilder()
                val param = this.findViewById<ZTTextView>(R.id.tvOrderNoticeCount)
                param.setVisibility(View.VISIBLE)
                val countView = this.findViewById<ZTTextView>(R.id.tvOrderNoticeCount)
                // E.g. position 1 with 4 notices gives a styled "2" followed by "/4".
                sb.append("<font face='zx-regular' size='13' color='#333333'>")
                    .append(position + 1).append("</font>/").append(list.size)
                countView.setText(sb.toString())
            }
        }
    }

    companion object {
        const val NOTICE_ICON_URL =
            "https://images.cdn.example/train/home/icon_dkq@3x.png"
    }
}
