/*
 * A home-screen panel that lists report entries in a RecyclerView and, when there are more than
 * three, scrolls forward one row every 2.5 seconds. setData sizes the list, fills the adapter and
 * queues the first message on ScrollHandler. Each message calls startScroll, which smooth-scrolls
 * and queues the next message, so the loop runs until the queue is cleared by setData or on
 * detach. The adapter reports a huge count and wraps positions, so scrolling never reaches an end.
 */
package com.zt.common.home.report

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.ctrip.ubt.mobile.util.PxDipUtil
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.PubFun
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.common.R
import com.zt.common.home.report.model.ContEntity
import com.zt.common.home.report.model.ReportContentModel
import kotlinx.android.synthetic.main.view_home_report.view.*
import java.lang.ref.WeakReference

class HomeReportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val REFRESH_TIME = 2500L
    }

    var mHandler : ScrollHandler? = null
    var mAdapter : MyAdapter? = null
    /**
     * Next adapter position for startScroll; it starts at 0, grows by one per tick and is never
     * reset by setData.
     */
    var count = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_report, this)
        mHandler = ScrollHandler(this)


        mAdapter = MyAdapter()
        flipper.layoutManager = object : LinearLayoutManager(context) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView, state: RecyclerView.State, position: Int
            ) {
                val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(
                    recyclerView.context
                ) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // Milliseconds per pixel: 400 ms per inch divided by the density. At 400
                        // dpi that is 1 ms per pixel, so a 38dp row of 95 px takes about 95 ms.
                        val millisecondsPerInch = 400f / displayMetrics.densityDpi
                        return millisecondsPerInch
                    }

                    // Align the start of the target item with the start of the list
                    override fun calculateDtToFit(
                        viewStart: Int,
                        viewEnd: Int,
                        boxStart: Int,
                        boxEnd: Int,
                        snapPreference: Int
                    ): Int {
                        return boxStart - viewStart
                    }
                }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        flipper.adapter = mAdapter
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only down and up events reach the children, so move events are dropped and the rows can
        // be tapped but not dragged.
        return if ((ev != null && ev.action == MotionEvent.ACTION_DOWN) || (ev != null && ev.action ==MotionEvent.ACTION_UP ) ) {
            super.dispatchTouchEvent(ev)
        } else false
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops queued scroll messages so the loop stops once the view leaves the window.
        mHandler?.removeCallbacksAndMessages(null)
    }


    fun setData(data: ReportContentModel?) {
        if (data != null && data.contList != null && !PubFun.isEmpty(data.contList)) {
            visibility = View.VISIBLE
            ZTUBTLogUtil.logTrace("")
            if (!TextUtils.isEmpty(data.title)) {
                tvHomeReportTitle.visibility = View.VISIBLE
                tvHomeReportTitle.text = data.title
            } else {
                tvHomeReportTitle.visibility = View.GONE
            }


            // With fewer than three entries the list shrinks to 38dp per row, e.g. two entries
            // give 76dp. With three or more, the layout height is kept.
            if(data.contList!!.size < 3){
                flipper.layoutParams.height = PxDipUtil.dip2px(getContext(),data.contList!!.size*38)
                // Assigning the params back makes the view lay out again with the new height.
                flipper.layoutParams = flipper.layoutParams
            }
            // Stops any loop already running, so repeated setData calls do not stack timers.
            mHandler?.removeCallbacksAndMessages(null)

            mAdapter?.setData(data.contList)
            // Three entries fit without scrolling, so only four or more start the loop.
            if (data.contList!!.size > 3) {
                mHandler!!.sendEmptyMessageDelayed(0, REFRESH_TIME)
            }
        } else {
            visibility = View.GONE
        }
    }

    fun startScroll() {
        // The post-increment passes the current value, so ticks target positions 0, 1, 2 and so on
        // in turn.
        flipper.smoothScrollToPosition(count++)
        mHandler?.sendEmptyMessageDelayed(0, REFRESH_TIME)
    }

    class MyAdapter : RecyclerView.Adapter<ViewHolder>() {
        var items: List<ContEntity>? = null
        override fun getItemCount(): Int {
            // Effectively endless list so the items keep cycling
            return if ((items?.size ?: 0) > 0) {
                Int.MAX_VALUE
            } else 0
        }

        fun setData(data: List<ContEntity>?) {
            items = data
            notifyDataSetChanged()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_home_report_view, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (items?.size!! > 0) {
                // Wraps the huge position onto the real list, e.g. position 7 with five items
                // shows item 2.
                holder.bind(items!![position % items?.size!!])
            }
        }

    }


    /**
     * Holds the view weakly so queued messages do not keep it alive. The no-argument Handler uses
     * the looper of the thread that creates it.
     */
    class ScrollHandler(view: HomeReportView) : Handler() {
        var viewRef: WeakReference<HomeReportView>? = null

        init {
            viewRef = WeakReference(view)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Once the view has been collected, a message does nothing and the loop ends.
            if (viewRef?.get() != null) {
                viewRef?.get()?.startScroll()
            }
        }
    }


    class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var labelView: ZTTextView? = null
        var descView: ZTTextView? = null
        var readNumView: ZTTextView? = null

        init {
            labelView = item.findViewById(R.id.itemReportViewLab)
            descView = item.findViewById(R.id.itemReportViewDesc)
            readNumView = item.findViewById(R.id.itemReportViewReadNum)
        }

        fun bind(entity : ContEntity) {
            entity.let {
                labelView?.let {
                    labelView?.text = entity.typeTag
                    if (!TextUtils.isEmpty(entity.tagClr)) {
                        // The colour string must be one that Color.parseColor accepts, or it
                        // throws.
                        labelView?.setTextColor(Color.parseColor(entity.tagClr))
                    }
                    labelView?.setBackgroundColorStr(entity.tagBgClr ?: "","")
                }
                descView?.let {
                    descView?.text = entity.desc
                }
                readNumView?.let {
                    readNumView?.text = entity.reads
                }
            }

            // Logs on every bind, so a row is traced again each time it scrolls back into view.
            ZTUBTLogUtil.logTrace(entity.ubtView)
            // The listener is replaced on each bind, so a tap opens the jumpUrl of the entry shown
            // now.
            itemView.setOnClickListener {
                ZTUBTLogUtil.logTrace("")
                URIUtil.openURI(itemView.context, entity.jumpUrl)
            }
        }


    }

}
