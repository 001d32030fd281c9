/*
 * Wraps a supplied content view in a ScrollView and lets one more view be laid out beneath it. The
 * scroll container gets a fixed id, which addSaveCardView uses as the anchor of its BELOW rule.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class PayCardView : RelativeLayout {

    constructor(context: Context, payCardInfoView: View) : super(context) {
        initView(payCardInfoView)
    }

    /**
     * This constructor does not call initView, so no ScrollView or anchor id is created.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)



    private fun initView(payCardInfoView: View) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val svParam = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val sc = ScrollView(context)
        addView(sc, svParam)
        sc.addView(payCardInfoView,svParam)
        // This is the id that the BELOW rule in addSaveCardView points to; RelativeLayout resolves
        // it at layout time, so setting it after addView still works.
        sc.id = R.id.pay_card_items_sv
    }

    fun addSaveCardView(view: View) {

        val param = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        param.leftMargin = getDimensionPixelOffset(R.dimen.dimen_15dp)
        param.topMargin = getDimensionPixelOffset(R.dimen.dimen_10dp)
        param.addRule(RelativeLayout.BELOW,R.id.pay_card_items_sv)
        addView(view, param)
    }

}
