/*
 * Builds the billing-city row of a card form as a PayEditableInfoBar whose entry can run over
 * several lines. Its label gets a fixed width taken from DP_100 in pixels. An
 * EditTextMoreLineTextWatcher bound to both the field and its label is attached.
 */
package ctrip.android.pay.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset

class CityViewHolder(
        context: Context?, mLogTraceViewMoodule: LogTraceViewModel?) : CardBaseViewHolder(context, mLogTraceViewMoodule) {

    override fun initView(): View? {
        mPayEditableInfoBar = PayEditableInfoBar(context)
        setPayEditableInfoBar(mPayEditableInfoBar)
        mPayEditableInfoBar?.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        mPayEditableInfoBar?.setMoreLine()
        val label = mPayEditableInfoBar?.titleTextView
        val edit = mPayEditableInfoBar?.getmEditText()
        // The null-safe calls mean no watcher is attached if the bar has no edit text.
        edit?.addTextChangedListener(EditTextMoreLineTextWatcher(edit, label))

        return mPayEditableInfoBar
    }

    override fun setDatas(vararg datas: Any) {
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model: PayEditableInfoModel = PayEditableInfoModel().apply {
            editHintStringResId = R.string.pay_bill_city_hint
            titleStringResId = R.string.pay_bill_city_label
            // The multi-line IME flag goes with the setMoreLine layout chosen in initView.
            inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        }
        return model
    }
}
