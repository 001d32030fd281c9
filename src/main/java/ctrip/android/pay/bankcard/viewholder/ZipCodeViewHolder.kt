/*
 * Provides the postal-code field of the bank card form. initView creates a PayEditableInfoBar and
 * hands it to the base class. getDefaultPayEditableInfoModel supplies only the field's hint and
 * title string resources. setDatas ignores its arguments.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel

/**
 * 邮政编码——ViewHolder
 */
class ZipCodeViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {
    /**
     * A new model is built on each call, with only the hint and title resource ids set.
     */
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model = PayEditableInfoModel()
        model.editHintStringResId = R.string.pay_bill_postcode_hint
        model.titleStringResId = R.string.pay_bill_postcode_label
        return model
    }

    override fun setDatas(vararg `object`: Any) {}
    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)
        // Stores the bar in mPayEditableInfoBar and also registers it through
        // setPayEditableInfoBar before returning it as the view.
        setPayEditableInfoBar(mPayEditableInfoBar)
        return mPayEditableInfoBar
    }
}
