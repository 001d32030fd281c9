/*
 * Shows the card name, with the card number beneath it when one is present, as a single read-only
 * TextView instead of an editable bar. initView builds and styles that view and keeps it in
 * mCardNameTv, which getView then returns. Before initView runs, or when it returned null, getView
 * yields null. As in the other holders, each method defers to a handler from ASMUtils.getInterface
 * when one is returned.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.widget.TextView

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getSpannable

import patch.dispatch.runtime.ASMUtils

class CardNameViewHolder(context: Context, @JvmField val cardNameModel: CardNameModel?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {
    /**
     * Set only by initView; it stays null when context or cardNameModel is null.
     */
    @JvmField
    var mCardNameTv : TextView? = null
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        if(ASMUtils.getInterface("", 4) != null){
            return ASMUtils.getInterface("", 4).accessFunc(4, arrayOf() , this) as PayEditableInfoModel?
        }
        // No default model is supplied, since this holder renders a plain TextView rather than a
        // PayEditableInfoBar.
        return null
    }

    override fun setDatas(vararg args: Any) {
        if(ASMUtils.getInterface("", 2) != null){
            ASMUtils.getInterface("", 2).accessFunc(2, arrayOf(args), this)
            return
        }
    }

    override fun initView(): View? {
        if(ASMUtils.getInterface("", 1) != null){
            return ASMUtils.getInterface("", 1).accessFunc(1, arrayOf(), this) as View?
        }
        if (context != null) {
            // Inside apply, cardName and cardNumber refer to the model; a null model skips the
            // block and initView returns null.
            cardNameModel?.apply {
                mCardNameTv = TextView(context)

                mCardNameTv!!.gravity = Gravity.CENTER_VERTICAL
                mCardNameTv!!.setPadding(getDimensionPixelOffset(R.dimen.DP_15), 0, 0, 0)
                mCardNameTv!!.setBackgroundColor(getColor(R.color.pay_color_F3F4F7))
                val builder = SpannableStringBuilder("")
                builder.append(getSpannable(context, cardName, R.style.pay_text_16_000000))

                // A null or blank number adds nothing, so a cardNumber of "  " leaves only the
                // name line; otherwise a newline puts the number on a second line in its own text
                // style.
                cardNumber?.run {
                    if (isNotBlank()) {
                        builder.append("\n")
                        builder.append(getSpannable(context, cardNumber, R.style.pay_text_15_0779cf))
                    }
                }
                mCardNameTv!!.text = builder

                return mCardNameTv

            }
        }
        return null
    }

    override fun getView(): View? {
        if(ASMUtils.getInterface("", 3) != null){
            return ASMUtils.getInterface("", 3).accessFunc(3, arrayOf(), this) as View?
        }
        return mCardNameTv
    }

}
