/*
 * Shows one recent-trip order as a card whose layout depends on the order's trip status code, with
 * a row of service items beneath it. setData is the single entry point: it hides the whole view
 * for a null order. Otherwise it logs the order's view trace, binds the title bar, picks the
 * collapsed, expanded or within-one-day container, and rebuilds the service row. Clicking the
 * collapsed card switches to the expanded layout and sets hasExpanded, so later setData calls keep
 * the expanded layout for the two earlier pre-departure statuses. Service item sizes live in the
 * companion object and are shared by every instance.
 */
package com.zt.union.newrecenttrip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.utils.AppViewUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.StringUtil
import com.zt.base.utils.uri.URIUtil
import com.zt.base.widget.ZTTextView
import com.zt.common.R
import com.zt.union.model.Order
import com.zt.union.model.PassengerItem
import com.zt.union.model.Service
import com.zt.union.model.TripStatus
import ctrip.foundation.util.DeviceUtil
import kotlinx.android.synthetic.main.layout_recent_trip_ticket_card.view.*

/**
 * 近期行程卡片：根据出行状态显示收起态、展开态或出行前一天内/行程中的卡片，
 * 并在下方展示服务区。
 */
class RecentTripTicketCard : FrameLayout {

    // Every constructor ends in init, which inflates the card layout into this frame; the
    // synthetic view properties used by the bind methods resolve only after that inflation.
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.layout_recent_trip_ticket_card, this)
    }
    /**
     * @param order 订单信息，为空时隐藏卡片
     * @param services 服务区列表
     */
    fun setData(order: Order?, services: List<Service>?) {
        // A null order hides the card and skips all binding, so the views keep their previous
        // content until a non-null order arrives.
        if (order == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // The order's own view-trace key is logged on every call, so each refresh logs once more.
        ZTUBTLogUtil.logTrace(order.ubtView)

        bindTitle(order)

        // The card layout is chosen after the title is bound; both steps read tripStatusCode on
        // their own.
        updateCardVisibility(order)

        // Services are bound whatever the status, so the service row can appear even when no card
        // container was switched.
        bindServices(services, order)
    }

    /**
     * 为每个出行人添加一个 PassengerItemView；列表为 null 时隐藏容器
     */
    private fun bindPassengers(container: ViewGroup, list: List<PassengerItem>?) {
        // Null hides the passenger list; an empty list still shows the container but leaves it
        // with no children.
        if (list == null) {
            container.visibility = View.GONE
            return
        }

        container.visibility = View.VISIBLE
        // Clearing first stops a rebind of the same card from stacking duplicate passenger rows.
        container.removeAllViews()
        list.forEach {
            val pItemView = PassengerItemView(context)
            pItemView.setData(it)
            container.addView(pItemView)
        }
    }

    /**
     * 绑定服务区：不超过 3 项时平分宽度，否则按内容宽度横向排列
     */
    // 将 服务信息列表 serviceInfoList 当做一个行，然后一个 ServiceItemView 便是其中的一个列项
    private fun bindServices(list: List<Service>?, orderDetailInfoModel: Order) {
        // Both null and empty lists hide the service row.
        if (list.isNullOrEmpty()) {
            container_service.visibility = View.GONE
            return
        }
        container_service.visibility = View.VISIBLE
        // Old items are removed so each setData call yields one item per service.
        container_service.removeAllViews()

        list.forEachIndexed { index, serviceInfo ->
            val serviceItemView = ServiceItemView(context)
            var layoutParams:LinearLayout.LayoutParams

            // Up to three services share the row width equally; four or more keep their content
            // width, and dp2px(68) is passed to each item as a third argument. In both branches
            // index == 0 marks the first item.
            if (list.size <= 3) {
                //随即，绑定基本数据
                serviceItemView.setData(serviceInfo, index == 0)
                // 平分 item 宽度
                itemWidth = (DeviceUtil.getScreenWidth() - itemSpacing * (list.size - 1) - edgePadding * 2 - sidePadding * 2) / list.size

                // itemWidth is the screen width minus the gaps between items and the edge and side
                // paddings on both ends, divided by the item count. Example: with a 1080 px
                // screen, three items and dp2px giving 21, 30 and 36 px, the width is (1080 - 42 -
                // 60 - 72) / 3 = 302 px. itemWidth is a companion field, so this write is seen by
                // every card.
                layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
            } else {
                serviceItemView.setData(serviceInfo, index == 0,AppViewUtil.dp2px(68))

                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight)
            }

            // Only items after the first get itemSpacing as a start gap, matching the (size - 1)
            // gaps subtracted in the width.
            layoutParams.marginStart = if (index == 0) 0 else itemSpacing

            container_service.addView(serviceItemView, layoutParams)
        }
    }
    /**
     * 根据订单状态、卡片状态，对卡片的内容进行内容绑定
     */
    private fun updateCardVisibility(order: Order) {
        // 已展开过时，仅对 TRIP_STATE_MUCH_BEFORE_DEPART 和 TRIP_STATE_NEAR_DEPART 两种状态还原为展开态
        if (hasExpanded && (TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode == order.tripStatusCode
                        || TripStatus.TRIP_STATE_NEAR_DEPART.statusCode == order.tripStatusCode)) {
            // 等于打开状态还原
            container_card_expanded.visibility = View.VISIBLE
            // Once the user has expanded a card, a refresh with either pre-departure status
            // reopens the expanded layout instead of collapsing it again. The in-trip and
            // within-one-day statuses fall through to their own branch.
            container_card_packup.visibility = View.GONE
            container_card_less_than_oneday.visibility = View.GONE        // 该态不显示卡片

            bindExpandedCard(order)
        } else {
            // 出行前第二或更早的时间前，展示收起态
            if (TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode == order.tripStatusCode) {
                // The collapsed card is shown only when no expansion has happened yet and the
                // status is the earliest pre-departure one.
                container_card_packup.visibility = View.VISIBLE
                container_card_expanded.visibility = View.GONE
                container_card_less_than_oneday.visibility = View.GONE        // 该态不显示卡片

                bindPackedCard(order)
            } else {
                // 临近出发，展示展开态
                if (TripStatus.TRIP_STATE_NEAR_DEPART.statusCode == order.tripStatusCode) {
                    container_card_expanded.visibility = View.VISIBLE
                    container_card_packup.visibility = View.GONE
                    container_card_less_than_oneday.visibility = View.GONE    // 该态不显示卡片

                    bindExpandedCard(order)
                } else {
                    // 出行中或出行前一天内，展示一天内卡片
                    if (TripStatus.TRIP_STATE_IN_TRIP.statusCode == order.tripStatusCode
                            || TripStatus.TRIP_STATE_NEAR_DEPART_LESS_THAN_ONE_DAY.statusCode == order.tripStatusCode) {
                        // Status codes that match none of these branches leave all three
                        // containers at whatever visibility they already had.
                        container_card_packup.visibility = View.GONE
                        container_card_expanded.visibility = View.GONE
                        container_card_less_than_oneday.visibility = View.VISIBLE

                        bindLessThanOneDayCard(order)
                    }
                }
            }

        }
    }

    /**
     * 绑定标题栏：出行前显示目的地入口，行程中显示列车状态；另绑定“查看全部”入口
     */
    private fun bindTitle(orderDetailInfoModel: Order) {
        tv_title.text = orderDetailInfoModel.title


        if (orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode ||
                orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_NEAR_DEPART.statusCode ||
                orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_NEAR_DEPART_LESS_THAN_ONE_DAY.statusCode) {
            // 出行前：显示箭头，绑定数据，进入到城市目的地页面
            tv_arrive_city.visibility = View.VISIBLE
            // The destination browse trace is logged each time a pre-departure title is bound, not
            // only on first display.
            ZTUBTLogUtil.logTrace("home_destination_browse") //1卡片曝光
            // Setting the listener again replaces the previous one, so a click always opens the
            // URL of the latest bound order.
            tv_arrive_city.setOnClickListener { _ ->
                URIUtil.openURI(context, orderDetailInfoModel.destnUrl)
                ZTUBTLogUtil.logTrace("home_destination_click") //2箭头点击
            }
            tv_arrive_city.text = orderDetailInfoModel.arriveCity
            iv_icon_arrow.visibility = View.VISIBLE

            // 不显示状态
            tv_cur_state.visibility = View.GONE

        } else if (orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_IN_TRIP.statusCode) {
            // 出行中：隐藏箭头，显示状态
            tv_arrive_city.visibility = View.GONE
            iv_icon_arrow.visibility = View.GONE

            // 显示状态
            tv_cur_state.visibility = View.VISIBLE
            // For in-trip orders the status text is set and then styled by trainStatusCode; an
            // unrecognised code hides this label again.
            tv_cur_state.text = orderDetailInfoModel.trainStatusDesc
            setTrainStatusStyle(tv_cur_state, orderDetailInfoModel.trainStatusCode)
        }


        // Any other status code changes neither the destination entry nor the status label. The
        // see-all entry depends only on allTxt being non-empty, not on trip status.
        if (StringUtil.strIsNotEmpty(orderDetailInfoModel.allTxt)) {
            ll_see_all.visibility = View.VISIBLE
            tv_see_all.text = orderDetailInfoModel.allTxt

            ll_see_all.setOnClickListener { _ ->
                URIUtil.openURI(context, orderDetailInfoModel.allUrl)
            }
        } else {
            ll_see_all.visibility = View.GONE
        }

    }

    /**
     * 绑定收起卡片
     */
    private fun bindPackedCard(orderDetailInfoModel: Order) {
        //出行前第二或更早的时间前
        tv_trip_type.text = orderDetailInfoModel.type
        tv_time.text = orderDetailInfoModel.departDate
        // Departure and arrival sites are joined with a hyphen; for example, sites A and B render
        // as A-B.
        tv_depart_arrive_name.text = "${orderDetailInfoModel.departSite}-${orderDetailInfoModel.arriveSite}"

        ZTUBTLogUtil.logTrace("home_spread_browse") //1卡片曝光

        // Clicking the collapsed card expands it in place without a new setData call, using the
        // order captured when this listener was set.
        container_card_packup.setOnClickListener {
            ZTUBTLogUtil.logTrace("home_spread_click")//2展开箭头点击
            // Remembering the expansion lets updateCardVisibility keep the expanded layout on
            // later refreshes; nothing in this class sets it back to false.
            hasExpanded = true

            container_card_packup.visibility = View.GONE
            container_card_expanded.visibility = View.VISIBLE
            bindExpandedCard(orderDetailInfoModel)
        }
    }

    /**
     * 绑定展开订单卡片
     * 出行前，检票前(若有检票)
     */
    private var hasExpanded = false//是否已经有过展开，用于快速刷新，还原展开态
    private fun bindExpandedCard(orderDetailInfoModel: Order) {
        tv_date.text = orderDetailInfoModel.departDate

        // 出行前的各状态都绑定提示
        if (orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode ||
                orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_NEAR_DEPART.statusCode ||
                orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_NEAR_DEPART_LESS_THAN_ONE_DAY.statusCode) {
            // Pre-departure statuses show the check-in tip and hide the remaining-time line, the
            // in-trip status does the reverse, and other codes leave both as they were.
            tv_tip.visibility = View.VISIBLE
            tv_tip.text = orderDetailInfoModel.checkIn
            tv_remain_time.visibility = View.GONE
        } else if (orderDetailInfoModel.tripStatusCode == TripStatus.TRIP_STATE_IN_TRIP.statusCode) {
            // 行程中
            tv_remain_time.visibility = View.VISIBLE
            tv_remain_time.text = orderDetailInfoModel.tripDesc     // 只显示，不传路径
            tv_tip.visibility = View.GONE
        }

        tv_order.text = orderDetailInfoModel.detailTxt
        tv_depart_time.text = orderDetailInfoModel.departTime

        // A non-empty mid-way train URL takes priority for whole-card clicks and logs a fixed
        // trace key; otherwise the card opens detailUrl with the order's own click trace.
        if (StringUtil.strIsNotEmpty(orderDetailInfoModel.midWayTrainUrl)) { //旅途跳转经停页面
            container_card_expanded.setOnClickListener { _ ->
                ZTUBTLogUtil.logTrace("home_tcarding_click")
                URIUtil.openURI(context, orderDetailInfoModel.midWayTrainUrl)
            }
        } else {
            container_card_expanded.setOnClickListener { _ ->
                ZTUBTLogUtil.logTrace(orderDetailInfoModel.ubtClick)
                URIUtil.openURI(context, orderDetailInfoModel.detailUrl)
            }
        }

        // The order-text link always opens the detail page, even when the card itself opens the
        // mid-way page.
        tv_order.setOnClickListener { _ ->
            ZTUBTLogUtil.logTrace(orderDetailInfoModel.ubtClick)
            URIUtil.openURI(context, orderDetailInfoModel.detailUrl)
        }

        // 显示交通图标
        ImageLoader.getInstance().display(tv_traffic_icon,orderDetailInfoModel.icon)
        tv_arrive_time.text = orderDetailInfoModel.arriveTime
        tv_from_name.text = orderDetailInfoModel.departSite

        // A transit city, when present, takes the slot otherwise used for the traffic number.
        if (StringUtil.strIsNotEmpty(orderDetailInfoModel.transitCity)) {
            // 有中转城市时显示中转城市
            tv_traffic_number.text = orderDetailInfoModel.transitCity
        } else {
            // 否则显示班次号
            tv_traffic_number.text = orderDetailInfoModel.trafficNo
        }

        tv_to_name.text = orderDetailInfoModel.arriveSite

        bindPassengers(ll_passenger, orderDetailInfoModel.passengerList)
    }

    /**
     * 绑定出行前一天内及行程中的卡片
     */
    private fun bindLessThanOneDayCard(order: Order) {
        // 文字信息的绑定
        tv_date2.text = order.departDate

        // 展示提示或剩余时间
        if (order.tripStatusCode == TripStatus.TRIP_STATE_MUCH_BEFORE_DEPART.statusCode ||
                order.tripStatusCode == TripStatus.TRIP_STATE_NEAR_DEPART.statusCode ||
                order.tripStatusCode == TripStatus.TRIP_STATE_NEAR_DEPART_LESS_THAN_ONE_DAY.statusCode) {
            // The expanded card's tip and remaining-time rule is applied here to the second set of
            // views in the within-one-day container.
            tv_tip2.visibility = View.VISIBLE
            tv_tip2.text = order.checkIn
            tv_remain_time2.visibility = View.GONE
        } else if (order.tripStatusCode == TripStatus.TRIP_STATE_IN_TRIP.statusCode) {
            // 行程中
            tv_remain_time2.visibility = View.VISIBLE
            tv_remain_time2.text = order.tripDesc
            tv_tip2.visibility = View.GONE
        }

        tv_order2.text = order.detailTxt
        tv_depart_time2.text = order.departTime

        // Click routing matches the expanded card: the mid-way URL if it is non-empty, otherwise
        // detailUrl.
        if (StringUtil.strIsNotEmpty(order.midWayTrainUrl)) { //旅途跳转经停页面
            container_card_less_than_oneday.setOnClickListener { _ ->
                ZTUBTLogUtil.logTrace("home_tcarding_click")
                URIUtil.openURI(context, order.midWayTrainUrl)
            }
        } else {
            container_card_less_than_oneday.setOnClickListener { _ ->
                ZTUBTLogUtil.logTrace(order.ubtClick)
                URIUtil.openURI(context, order.detailUrl)
            }
        }

        tv_order2.setOnClickListener { _ ->
            ZTUBTLogUtil.logTrace(order.ubtClick)
            URIUtil.openURI(context, order.detailUrl)
        }
        //icon数据绑定
        ImageLoader.getInstance().display(tv_traffic_icon2, order.icon)
        tv_arrive_time2.text = order.arriveTime
        tv_from_name2.text = order.departSite

        if (StringUtil.strIsNotEmpty(order.transitCity)) {
            // 有中转城市时显示中转城市
            tv_traffic_number2.text = order.transitCity
        } else {
            // 否则显示班次号
            tv_traffic_number2.text = order.trafficNo
        }

        tv_to_name2.text = order.arriveSite

        bindPassengers(ll_passenger2, order.passengerList)
    }

    /**
     * 设置交通出发前的状态及样式（未知，提前，准时，延误）
     */
    private fun setTrainStatusStyle(trainStatus: ZTTextView, acStatus: Int? = STATE_EARLY) {
        // The default STATE_EARLY applies only when the argument is omitted. An explicit null,
        // like any code other than 1, 2 or 3, reaches else and hides the label.
        when (acStatus) {
            STATE_ON_TIME -> {
                //准时
                trainStatus.setBackgroundColorStr("", "5")
                trainStatus.setTextColor(Color.parseColor(""))
                trainStatus.setRelativeSrc(R.drawable.ic_time_on, 0)
            }
            STATE_EARLY -> {
                //提前
                trainStatus.setBackgroundColorStr("", "5")
                trainStatus.setTextColor(Color.parseColor(""))
                trainStatus.setRelativeSrc(R.drawable.ic_time_early, 0)
            }
            STATE_DELAY -> {
                //延迟
                trainStatus.setBackgroundColorStr("", "5")
                trainStatus.setTextColor(Color.parseColor(""))
                trainStatus.setRelativeSrc(R.drawable.ic_time_delay, 0)
            }
            else -> {
                trainStatus.visibility = View.GONE
            }
        }
    }

    companion object {
        // 行程状态（提前，准时，延误）
        private const val STATE_EARLY = 1
        private const val STATE_ON_TIME = 2
        private const val STATE_DELAY = 3

        /**
         * These values are companion fields, so dp2px runs once, when the companion is
         * initialised, and every card shares the results. itemWidth is overwritten by each
         * bindServices call.
         */
        private var itemWidth = 0   //一小项的宽
        private var sidePadding = AppViewUtil.dp2px(12)   //两侧边距
        private var edgePadding = AppViewUtil.dp2px(10)
        private var itemSpacing = AppViewUtil.dp2px(7)
        private var itemHeight = AppViewUtil.dp2px(30)   //一小项的高
    }

    // The code-only constructor passes no attributes and, like the XML constructors, ends in init.
    constructor(context: Context) : super(context) {
        init(context, null, -1)
    }
}
