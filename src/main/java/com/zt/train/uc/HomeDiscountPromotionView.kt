/*
 * Keeps the list of offers and the index of the one shown. setData stops any loop, then either
 * hides the view for an empty list or shows the first offer and starts the loop again. The loop is
 * a Runnable on a main-thread Handler that moves to the next offer and posts itself again. It
 * keeps running until pauseLoop, stopLoop or hide removes it.
 */
package com.zt.train.uc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zt.base.model.home.HomeDiscountPromotion
import com.zt.base.utils.PubFun
import com.zt.base.utils.uri.URIUtil
import com.zt.train.R

/**
 * The home page's discount offers: the title and one offer at a time; with needAutoLoop the
 * offers turn every few seconds while the loop runs. A tap opens the offer shown.
 */
class HomeDiscountPromotionView(context: Context) : LinearLayout(context) {
    var needAutoLoop = false
    private var items: List<HomeDiscountPromotion.Item> = emptyList()
    private var index = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run shows the next offer, and the modulo in showItem wraps the index: with three offers
     * the indexes go 0, 1, 2, 0.
     */
    private val turn = object : Runnable {
        override fun run() {
            showItem(index + 1)
            handler.postDelayed(this, LOOP_MILLIS)
        }
    }

    init {
        View.inflate(context, R.layout.view_home_discount_promotion, this)
        setOnClickListener { items.getOrNull(index)?.let { URIUtil.openURI(context, it.jumpUrl) } }
    }

    fun setData(promotion: HomeDiscountPromotion?) {
        stopLoop()
        items = promotion?.promotionList ?: emptyList()
        if (PubFun.isEmpty(items)) {
            hide()
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPromotionTitle).text = promotion?.title
        showItem(0)
        startLoop()
    }

    private fun showItem(position: Int) {
        index = if (items.isEmpty()) 0 else position % items.size
        findViewById<TextView>(R.id.tvPromotionContent).text = items.getOrNull(index)?.title
    }

    fun startLoop() {
        // Removing any pending turn first keeps a second start from running two loops at once. A
        // loop runs only with needAutoLoop set and at least two offers.
        handler.removeCallbacks(turn)
        if (needAutoLoop && items.size > 1) {
            handler.postDelayed(turn, LOOP_MILLIS)
        }
    }

    fun pauseLoop() {
        handler.removeCallbacks(turn)
    }

    fun stopLoop() {
        handler.removeCallbacks(turn)
        index = 0
    }

    fun hide() {
        stopLoop()
        visibility = View.GONE
    }

    companion object {
        private const val LOOP_MILLIS = 3000L
    }
}
