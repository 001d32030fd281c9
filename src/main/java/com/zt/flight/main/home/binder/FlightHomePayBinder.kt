/*
 * Shows the first unpaid flight order on the flight home list as a card with route, trip type,
 * date, vendor, price difference, amount and a countdown to the payment deadline. The multitype
 * list calls onCreateViewHolder, then onBindViewHolder, which passes the response to the holder's
 * bind. bind fills the views, stores the chosen order and restarts the holder's own countdown
 * timer from that order's last pay time. When the timer finishes, the home callback is told, and
 * tapping the pay button opens the domestic or international order detail depending on the order's
 * source flag.
 */
package com.zt.flight.main.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zt.base.utils.CDTimerUtil
import com.zt.base.utils.PubFun
import com.zt.base.utils.SYLog
import com.zt.base.utils.UmengEventUtil
import com.zt.base.widget.ZTTextView
import com.zt.flight.common.constants.FlightConstants
import com.zt.flight.main.helper.FlightJumpHelper
import com.zt.flight.main.home.HomeCallback
import com.zt.flight.main.model.FlightToPayOrderResponse
import com.zt.main.R
import java.text.ParseException
import java.text.SimpleDateFormat
import me.drakeet.multitype.ItemViewBinder

class FlightHomePayBinder(private val homeCallBack: HomeCallback) : ItemViewBinder<FlightToPayOrderResponse, FlightHomePayBinder.FlightHomePayHolder>() {

    /**
     * Each holder owns one countdown timer and remembers the order it last bound, so a recycled
     * holder restarts its timer for the new order instead of adding another timer.
     */
    inner class FlightHomePayHolder(view: View) : FlightHomeHeaderFooterBaseViewHolder<FlightToPayOrderResponse>(view) {

        private val payTypeRoundText = findViewById<TextView>(R.id.tv_pay_type_round) //往返文字
        private val fromToText = findViewById<TextView>(R.id.tv_from_to) //往返出发地
        private val fromToLine = findViewById<View>(R.id.from_to_line)
        private val fromToSubText = findViewById<TextView>(R.id.tv_from_to_2) //往返目的地
        private val dateText = findViewById<TextView>(R.id.tv_date) //日期
        private val goPayButton = findViewById<ZTTextView>(R.id.ll_go_pay) //去支付
        private val dueTimeText = findViewById<TextView>(R.id.tv_due_time) //倒计时
        private val priceText = findViewById<ZTTextView>(R.id.ztv_price) //价格
        private val payTagText = findViewById<TextView>(R.id.ztv_pay_tag) //涨价tag
        private val vendorText = findViewById<TextView>(R.id.ztv_pay_vs_ota) //ota/供应商

        /**
         * Copied from the enclosing binder so the timer callbacks set up in init can reach the
         * home callback.
         */
        private val homeCallBack = this@FlightHomePayBinder.homeCallBack

        private val countDownTimer : CDTimerUtil = CDTimerUtil();

        private var payOrder: FlightToPayOrderResponse.ToPayOrder? = null;

        init {
            // Every tick writes the timer's formatted remaining time into the due-time label. When
            // the timer ends, posting to itemView queues the home callback on the view's message
            // queue rather than running it inside the finish callback.
            countDownTimer.setTickCallback{ _,formatTime -> dueTimeText.text = formatTime }
            countDownTimer.setFinishCallback {
                itemView.post {
                    homeCallBack.onPayCountDownFinished()
                }
            }
        }

        /**
         * A null or empty order list hides the whole card and leaves the timer untouched.
         * Otherwise only the first order is shown, and a second city pair adds the connector line
         * and second route label.
         */
        override fun bind(response: FlightToPayOrderResponse) {
            val payOrderInfos: List<FlightToPayOrderResponse.ToPayOrder>? = response.payOrderInfos
            if (payOrderInfos.isNullOrEmpty()){
                itemView.visibility = View.GONE;
                return
            }
            itemView.visibility = View.VISIBLE
            val payOrder = payOrderInfos[0] //这里只取第一的
            val cityPairs = payOrder.cityPairs
            if (!cityPairs.isNullOrEmpty()){
                fromToText.text = cityPairs[0]
                if (cityPairs.size > 1){
                    fromToLine.visibility = View.VISIBLE
                    fromToSubText.visibility = View.VISIBLE
                    fromToSubText.text = cityPairs[1]
                }else{
                    fromToLine.visibility = View.GONE
                    fromToSubText.visibility = View.GONE
                }
            }
            // Trip type 0 hides the trip-type label, and every other value shows it.
            payTypeRoundText.visibility = if (payOrder.tripType != 0) View.VISIBLE else View.GONE
            payTypeRoundText.text = when(payOrder.tripType){
                1 -> ""
                3 -> ""
                else -> ""
            }

            //日期
            dateText.text = payOrder.description

            //供应商
            vendorText.text = "" + payOrder.vendorName
            // The vendor label and the price-difference tag share one rule: both are shown only
            // when diffPrice is above zero.
            vendorText.visibility = if (payOrder.diffPrice > 0) View.VISIBLE else View.GONE

            //未支付tag(差价)
            payTagText.text = "" + payOrder.diffPrice.toInt()
            payTagText.visibility = if (payOrder.diffPrice > 0) View.VISIBLE else View.GONE

            //支付按钮
            goPayButton.setOnClickListener {
                // The listener is set again on every bind, so it holds the order from the latest
                // bind.
                onPayClick(payOrder, this, it)
            }
            //价格
            priceText.text = "<font color='#FD4D21'><small>¥</small><big>${PubFun.subZeroAndDot(payOrder.orderAmount)}"

            // This must come before startCountDown, because that method reads the stored field and
            // returns without starting when it is null.
            this.payOrder = payOrder

            startCountDown()

            // Flag 0 logs the domestic show event, and every other value logs the international
            // one.
            if (payOrder.orderSourceFlag == 0){ //国内 国际
                UmengEventUtil.addUmentEventWatch("flt_home_payshow")
            }else{
                UmengEventUtil.addUmentEventWatch("intl_home_payshow")
            }
        }

        //去支付点击
        private fun onPayClick(payOrder: FlightToPayOrderResponse.ToPayOrder, holder: FlightHomePayHolder, v: View) {
            // This sets a shared flag in FlightConstants.homePay before the page opens. Source
            // flags other than 0 and 1 set the flag and write the trace but open no page.
            FlightConstants.homePay.clicked = true
            when(payOrder.orderSourceFlag){
                0 -> {//国内
                    FlightJumpHelper.openDomesticOrderDetail(holder.context, payOrder.orderNumber, true, "", true)
                    UmengEventUtil.addUmentEventWatch("flt_home_payclick")
                }
                1 -> { //国际
                    FlightJumpHelper.openGlobalOrderDetail(holder.context, payOrder.orderNumber, true, 0)
                    UmengEventUtil.addUmentEventWatch("intl_home_payclick")
                }
            }
            UmengEventUtil.logTrace("")
        }

        //取消计时
        private fun cancelCountDown(){
            countDownTimer.cancel()
            SYLog.error("CountDown cancel")
        }

        //开始计时
        private fun startCountDown(){
            // The deadline comes from lastPayTime, parsed with the pattern yyyy-MM-dd HH:mm:ss and
            // stored in milliseconds as the timer's end time.
            val payOrder = this.payOrder ?: return
            //清除定时器
            cancelCountDown()
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                countDownTimer.lastTimeInMillis = simpleDateFormat.parse(payOrder.lastPayTime).time
            }catch (e : ParseException){}
            countDownTimer.start()
            SYLog.error("CountDown start")
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlightHomePayHolder {
        return FlightHomePayHolder(inflater.inflate(R.layout.view_home_to_pay_v2, parent, false))
    }

    override fun onBindViewHolder(holder: FlightHomePayHolder, response: FlightToPayOrderResponse) {
        holder.bind(response)
    }
}
