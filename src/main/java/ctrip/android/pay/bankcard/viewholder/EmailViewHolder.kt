/*
 * Builds the billing-email row of a card form as a plain PayEditableInfoBar, with its hint and
 * title supplied by the default model and no extra listeners or input limits.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

class EmailViewHolder(
        context: Context?, mLogTraceViewMoodule: LogTraceViewModel?) : CardBaseViewHolder(context, mLogTraceViewMoodule) {

    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar)
        return mPayEditableInfoBar
    }

    override fun setDatas(vararg datas: Any) {
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        // Only hint and title are set; other model fields keep the values PayEditableInfoModel
        // gives them.
        val model: PayEditableInfoModel = PayEditableInfoModel().apply {
            editHintStringResId = R.string.pay_bill_email_hint
            titleStringResId = R.string.pay_bill_email_label
        }
        return model
    }
}
