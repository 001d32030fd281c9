/*
 * Renders a flight price-trend entry as one row of a MultiType list and sends taps to the supplied
 * FlightPriceTrendListener. onCreateViewHolder inflates the row layout, and onBindViewHolder hands
 * each item to the inner holder. The holder shows either a normal layout with a trend icon or a
 * full background image, depending on whether a background URL is present. One trendType check
 * decides both whether the arrow shows and whether a tap reaches the listener.
 */
package com.zt.flight.inland.singlelist.list.listbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.zt.base.utils.ImageLoader
import com.zt.base.utils.PubFun
import com.zt.base.widget.ZTTextView
import com.zt.flight.R
import com.zt.flight.inland.singlelist.list.FlightPriceTrendListener
import com.zt.flight.main.adapter.binder.BaseViewHolder
import com.zt.flight.model.FlightPriceTrendResponse

import me.drakeet.multitype.ItemViewBinder

/**
 * 类描述：单程列表-->价格走势改版0926
 */
class FlightListPriceTrendBinder(val listener: FlightPriceTrendListener) : ItemViewBinder<FlightPriceTrendResponse, FlightListPriceTrendBinder.FlightListPriceTrendItemHolder>() {
    override fun onBindViewHolder(holder: FlightListPriceTrendItemHolder, item: FlightPriceTrendResponse) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlightListPriceTrendItemHolder {
        val view = inflater.inflate(R.layout.layout_flight_list_price_trend_0926, parent, false)
        return FlightListPriceTrendItemHolder(view)
    }


    inner class FlightListPriceTrendItemHolder(view: View) : BaseViewHolder<FlightPriceTrendResponse>(view) {
        private val titleText: ZTTextView
        private val trendImage: ImageView
        private val holidayImage: ImageView
        private val normalLayout: RelativeLayout
        private val arrowImage: ImageView

        init {
            titleText = findViewById(R.id.flight_list_price_trend_title_text) as ZTTextView
            trendImage = findViewById(R.id.flight_list_price_trend_image) as ImageView
            holidayImage = findViewById(R.id.iv_price_trend_holiday) as ImageView
            normalLayout = findViewById(R.id.rlay_price_trend_normal) as RelativeLayout
            arrowImage = findViewById(R.id.flight_list_price_trend_arrow) as ImageView
        }

        override fun bindData(trend: FlightPriceTrendResponse) {
            titleText.text = trend.title
            // With no background URL, the holiday image is cleared and set to white so a recycled
            // row does not keep an earlier item's background behind the normal layout.
            if (trend.backgroundImgUrl.isNullOrEmpty()) {
                normalLayout.visibility = View.VISIBLE
                Glide.with(context).clear(holidayImage)
                holidayImage.setImageResource(R.color.white)
                ImageLoader.displayWithGlide(context, trendImage, trend.trendIconUrl)
            } else {
                // Otherwise the normal layout is hidden and only the background image is loaded;
                // trendImage is left as it was.
                normalLayout.visibility = View.GONE
                ImageLoader.displayWithGlide(context, holidayImage, trend.backgroundImgUrl)
            }
            arrowImage.visibility = if (isClickable(trend)) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so it captures the item currently shown.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Fast repeated taps are dropped before the clickability check.
                    if (PubFun.isFastDoubleClick()) {
                        return
                    }
                    if (isClickable(trend)) {
                        listener.onPriceTrendClick(trend)
                    }
                }

            })
        }

        /**
         * Only trendType 0 or 1 counts as clickable; any other value hides the arrow and ignores
         * taps.
         */
        fun isClickable(trend: FlightPriceTrendResponse): Boolean {
            return trend.trendType == 0 || trend.trendType == 1
        }

    }
}
