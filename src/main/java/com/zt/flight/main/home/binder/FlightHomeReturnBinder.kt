/*
 * Shows a round-trip recommendation card with an icon, a title, a subtitle and a button label, all
 * taken from the response. Tapping anywhere on the card opens the response's jump URL through the
 * router and logs a click trace that carries that URL.
 */
package com.zt.flight.main.home.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zt.base.log.ZTUBTLogUtil
import com.zt.base.router.ZTRouter
import com.zt.base.utils.AppUtil
import com.zt.base.utils.ImageLoader
import com.zt.base.vbdelegate.LazyViewBindingProperty
import com.zt.flight.databinding.ViewHomeReturnRecommendBinding
import com.zt.flight.main.model.FlightRecommendReturnResponse
import com.zt.main.R
import me.drakeet.multitype.ItemViewBinder

class FlightHomeReturnBinder : ItemViewBinder<FlightRecommendReturnResponse, FlightHomeReturnBinder.FlightHomeReturnHolder>() {

    inner class FlightHomeReturnHolder(view: View) : FlightHomeHeaderFooterBaseViewHolder<FlightRecommendReturnResponse>(view) {

        /**
         * The click listener is replaced on each bind, so a recycled holder always opens the jump
         * URL from its latest response.
         */
        override fun bind(response: FlightRecommendReturnResponse) {
            binding.apply {
                ImageLoader.displayWithGlide(context, img, response.iconUrl)
                tvTitle.text = response.title
                tvSubtitle.text = response.subTitle
                tvBtn.text = response.buttonText
            }
            itemView.setOnClickListener {
                onCardClick(this, response, it)
            }
        }

        /**
         * The delegate builds the view binding from the holder's itemView, which is inflated from
         * view_home_return_recommend in onCreateViewHolder.
         */
        private val binding : ViewHomeReturnRecommendBinding by LazyViewBindingProperty {
            ViewHomeReturnRecommendBinding.bind(it.itemView)
        }

        private fun onCardClick(holder: FlightHomeReturnHolder, response : FlightRecommendReturnResponse, v : View){
            // The router navigation runs before the trace is logged. The trace map tags the event
            // with the same jumpUrl under "jump_url".
            ZTRouter.openURI(holder.context, response.jumpUrl)
            val extTagMap = HashMap<String, String>()
            extTagMap["jump_url"] = response.jumpUrl
            extTagMap["PageCode"] = if (AppUtil.isZXApp()) "" else ""
            ZTUBTLogUtil.logTrace("flt_home_roundflt_recommend_card_click", extTagMap)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FlightHomeReturnHolder {
        return FlightHomeReturnHolder(inflater.inflate(R.layout.view_home_return_recommend, parent, false))
    }

    override fun onBindViewHolder(holder: FlightHomeReturnHolder, response: FlightRecommendReturnResponse) {
        holder.bind(response)
    }
}
