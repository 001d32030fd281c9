/*
 * Base view that shows unpaid orders as a swipeable banner with a dot indicator. Each constructor
 * runs init, which inflates the layout from getLayoutId, builds the adapter on mUnpaidOrderList
 * and registers a page listener; subclasses change the layout, page maker and per-page extras
 * through the open methods. setData clears the list, then either passes a non-empty result to
 * handleDataByAgent or hides the view. The list given to the adapter is changed in place, never
 * replaced, and every change is followed by notifyDataSetChanged.
 */
package com.zt.union.unpaid

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.widget.banner.BannerAdapter
import com.zt.base.widget.banner.BannerView
import com.zt.base.widget.banner.DotIndicator
import com.zt.base.widget.banner.ViewMaker
import com.zt.common.R
import com.zt.union.unpaid.model.UnpaidOrder
import com.zt.union.unpaid.model.UnpaidOrderResult

open class UnpaidOrderView : FrameLayout {
    /**
     * Set in init; declared lateinit because it is built from the overridable
     * getPaidOrderViewMarker.
     */
    lateinit var mBannerAdapter: BannerAdapter<UnpaidOrder>
    var mUnpaidOrderList = ArrayList<UnpaidOrder>()
    /**
     * Position of the shown order; it survives setData calls and is reset to 0 only when it falls
     * outside the new list.
     */
    var mCurrentIndex = 0

    constructor(context: Context) : super(context) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    open fun getLayoutId(): Int {
        return R.layout.layout_unpaid_view_a
    }

    open fun getPaidOrderViewMarker(): ViewMaker<UnpaidOrder> {
        return PaidOrderViewMaker(context)
    }

    fun init() {
        // Runs inside the constructor, so subclass overrides used here execute before the
        // subclass's own fields are initialized.
        inflate(this.context, this.getLayoutId(), this)
        this.findViewById<BannerView>(R.id.unpaidBannerView)
            .setIndicator(this.findViewById<View>(R.id.dotIndicator) as DotIndicator)
        mBannerAdapter = UnpaidBannerAdapter(mUnpaidOrderList, getPaidOrderViewMarker())
        this.findViewById<BannerView>(R.id.unpaidBannerView)
            .setBannerAdapter(mBannerAdapter)
        findViewById<BannerView>(R.id.unpaidBannerView).offscreenPageLimit = 5
        this.findViewById<BannerView>(R.id.unpaidBannerView)
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Ignores positions outside the current list, so the index update and the log
                    // lookup stay in range.
                    if (position >= 0 && position < mUnpaidOrderList.size) {
                        mCurrentIndex = position
                        onPageChange(mCurrentIndex)
                        ZTUBTLogUtil.logTrace(
                            mUnpaidOrderList[position].ubtShowName
                        )
                    }
                }
            })
    }

    fun setData(unpaidOrderResult: UnpaidOrderResult?) {
        // Cleared first, so both the load path and the hide path start from an empty list.
        mUnpaidOrderList.clear()
        if (unpaidOrderResult != null) {
            val waitPayOrders = unpaidOrderResult.waitPayOrders
            if (waitPayOrders != null && !waitPayOrders.isEmpty()) {
                handleDataByAgent(unpaidOrderResult)
                // handleDataByAgent has already brought mCurrentIndex inside the new list, so this
                // lookup is in range.
                ZTUBTLogUtil.logTrace(this.mUnpaidOrderList[this.mCurrentIndex].ubtShowName)
                return
            }
        }

        // A null result or an empty order list hides the view and refreshes the adapter on the
        // empty list.
        setVisibility(View.GONE)
        this.mBannerAdapter.notifyDataSetChanged()
    }

    open fun handleDataByAgent(unpaidOrderResult: UnpaidOrderResult) {
        val list = unpaidOrderResult.waitPayOrders!!
        // Dots are shown only when there are two or more orders.
        this.findViewById<DotIndicator>(R.id.dotIndicator)
            .setVisibility(if (list.size > 1) View.VISIBLE else View.GONE)
        this.setVisibility(View.VISIBLE)
        this.findViewById<BannerView>(R.id.unpaidBannerView).setFitContentSize(false)
        mUnpaidOrderList.addAll(list)
        if (mCurrentIndex >= mUnpaidOrderList.size) {
            mCurrentIndex = 0
        }
        // Subclass hook for the kept index, e.g. 0 after a reset.
        onPageChange(mCurrentIndex)
        this.mBannerAdapter.notifyDataSetChanged()
        // Restores page and dot; e.g. with index 1 and 3 orders, the second order stays shown
        // after a refresh.
        this.findViewById<BannerView>(R.id.unpaidBannerView).currentItem = mCurrentIndex
        this.findViewById<DotIndicator>(R.id.dotIndicator).setCurrent(mCurrentIndex)
    }

    // Called when the shown order changes; subclasses update their extra views here.
    open fun onPageChange(position: Int) {
    }
}
